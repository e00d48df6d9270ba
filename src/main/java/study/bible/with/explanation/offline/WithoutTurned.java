/*
 * Home screen that lists the books in a grid backed by a CursorLoader on BibleProvider, with three
 * tabs that choose which provider Uri the loader queries. onCreate reads stored state (last tab,
 * last book, run counter, night mode, font size, pending ExtraData), may schedule an alarm and may
 * show dialogs depending on the run counter. Tab clicks and swipes go through selectTab, which
 * sets the shared currentUri field, and then restart loader 112, whose onCreateLoader reads that
 * field. onLoadFinished swaps the result into the adapter, onResume applies the font scale and
 * opens any pending shortcut screen, and back press shows an exit dialog.
 */
package study.bible.with.explanation.offline;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CursorAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.view.MenuCompat;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.preference.PreferenceManager;

import java.util.ArrayList;

import pub.devrel.easypermissions.EasyPermissions;
import study.bible.with.explanation.offline.outwardblinde.ChapterListActivity;
import study.bible.with.explanation.offline.outwardblinde.PrayerAgpxm;
import study.bible.with.explanation.offline.screens.SubscriptionActivity;
import study.bible.with.explanation.offline.activities.HighlightsActivity;
import study.bible.with.explanation.offline.activities.NotesActivity;
import study.bible.with.explanation.offline.outwardblinde.PlaguesAfrai;
import study.bible.with.explanation.offline.taanacfrankin.AnalyticsTracker;
import study.bible.with.explanation.offline.taanacfrankin.AppHelper;
import study.bible.with.explanation.offline.common.SettingsActivity;
import study.bible.with.explanation.offline.common.BibleProvider;

public class WithoutTurned extends base.BaseActivity implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Parsed from a string resource in onCreate. selectTab uses it as the boundary between the
     * second and third tabs' positions, and onCreate uses it to hide a layout when it is below 30.
     * Being static, it keeps the value from the latest onCreate.
     */
    public static int chapterCount;

    private AppCompatActivity activity;
    private Context context;
    private o8.BookAdapter adapter;
    private GridView bookGrid;
    private TextView selectedBookLabel;
    private SharedPreferences prefs;
    private TextView titleView;
    /**
     * Row id of the last tapped book, saved on each grid click and used as the scroll target when
     * a tab is selected.
     */
    private int lastBook;
    /**
     * "nulo" stands in for an absent or empty Ref extra, so the later equals calls never run on
     * null.
     */
    private String referrer = "nulo";
    private int exitCount;
    private boolean purchased;
    private Dialog exitDialog;
    private Dialog playDialog;
    private Dialog toolDialog;
    /**
     * Provider Uri of the selected tab. It is compared by reference against BibleProvider's
     * fields, so it must hold one of those exact instances.
     */
    private Uri currentUri;
    /**
     * Shared by the click listeners; each put on it is followed by apply.
     */
    private SharedPreferences.Editor prefsEditor;
    private final AnalyticsTracker analytics = AnalyticsTracker.INSTANCE;
    private final AppHelper helper = AppHelper.INSTANCE;
    private TextView tabFirst;
    private TextView tabSecond;
    private TextView tabThird;
    private int fontSize;
    /**
     * Holds 1 or 2 and is passed as is to AppCompatDelegate, where 1 is MODE_NIGHT_NO and 2 is
     * MODE_NIGHT_YES.
     */
    private int modType;
    /**
     * Name of a screen to open on resume; it is cleared once a matching screen has been started.
     */
    private String extraData;
    private o8.BookAdapter.Callback pendingCallback;

    /**
     * Parallel to viewIds: column "nombre" is bound to view tcontroSinne at the same index, and
     * the grid click reads the book name back from that view.
     */
    private final String[] columnNames = new String[] {
        "nombre"
    };

    private final int[] viewIds = new int[] {
        R.id.tcontroSinne
    };

    /**
     * Order matters: selectTab must set currentUri before initLoader, because onCreateLoader
     * queries that Uri, and the adapter starts without a cursor until onLoadFinished supplies one.
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hunger_departe);
        context = this;
        activity = this;
        // Each setup call is skipped once the matching static flag on EldersTbzpn is true.
        if (!EldersTbzpn.isInitialized) {
            helper.initialize(getApplicationContext());
        }
        if (!EldersTbzpn.isSetUp) {
            helper.setUp(context.getApplicationContext());
        }
        helper.styleWindow(context, getWindow());
        tabFirst = findViewById(R.id.igojdxPzrn);
        tabSecond = findViewById(R.id.nvrdxnTent);
        tabThird = findViewById(R.id.ytruthFrettin);
        // Throws NumberFormatException if the resource is not a plain integer.
        chapterCount = Integer.parseInt(context.getString(R.string.lfingerBetwee));

        LinearLayout mPrincipLayout = findViewById(R.id.lsojournExtend);

        // With 29 the layout is hidden and with 30 it stays visible.
        if (chapterCount < 30) {
            mPrincipLayout.setVisibility(View.GONE);
        }

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        // A per-screen preferences file opened through the helper with this class's simple name.
        // The default preferences held in sp are a separate object.
        prefs = helper.openPreferences(context, this.getClass().getSimpleName());
        EldersTbzpn.textVariant = prefs.getString("pazgbreastQjkvh", "DEFAULT");
        fontSize = prefs.getInt("fontSize", 0);

        lastBook = prefs.getInt("lastBook", 0);
        String lastTab = prefs.getString("lastTab", "igojdxPzrn");

        int numRun = prefs.getInt("numRun", 0);
        int isAlarm = prefs.getInt("isAlarm", 0);
        modType = prefs.getInt("modType", 1);
        String verTime = sp.getString("verTime", helper.getDefaultVerseTime());
        // The fallback count comes from a string resource and applies only while "exits" has never
        // been stored.
        exitCount = prefs.getInt("exits", Integer.parseInt(getString(R.string.odirecWillo)));

        purchased = prefs.getBoolean("isPurchased", false);
        extraData = prefs.getString("ExtraData", "");
        
        // Current permission states are copied into default preferences on every start, so the
        // settings screen can read them without asking the system.
        boolean hasCoarseAccess = EasyPermissions.hasPermissions(activity.getApplicationContext(), android.Manifest.permission.ACCESS_COARSE_LOCATION);
        boolean hasReadPhone = EasyPermissions.hasPermissions(activity.getApplicationContext(), android.Manifest.permission.READ_PHONE_STATE);

        // The overlay check exists only from API 23, so on older devices false is stored.
        boolean hasDrawOverlays = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            hasDrawOverlays = Settings.canDrawOverlays(context);
        }
        sp.edit().putBoolean("pref_perm_location", hasCoarseAccess).apply();
        sp.edit().putBoolean("pref_perm_state", hasReadPhone).apply();
        sp.edit().putBoolean("pref_perm_overlay", hasDrawOverlays).apply();

        // With readAgain false, the defaults from R.xml.pref are applied only once. verTime was
        // already read above with its own helper fallback.
        PreferenceManager.setDefaultValues(WithoutTurned.this, R.xml.pref, false);
        prefsEditor = prefs.edit();
        AppCompatDelegate.setDefaultNightMode(modType);

        // A missing Ref key gives null, which the next check turns into "nulo".
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && !bundle.isEmpty()) {

            referrer = bundle.getString("Ref");
        }

        if (referrer == null || referrer.isEmpty()) {
            referrer = "nulo";
        }

        if (analytics != null) {
            analytics.logScreen(WithoutTurned.this, "Home");
        }

        // Only starts that come from Splash or IntroActivity advance the run counter, so
        // recreations and other entries do not count as runs.
        if (referrer.equals("Splash") || referrer.equals("IntroActivity")) {
            numRun++;
            prefs.edit().putInt("numRun", numRun).apply();
            // The alarm is scheduled once. isAlarm is set to 1 right after, and the resource flag
            // must equal "1".
            if (isAlarm == 0 && getResources().getString(R.string.ucountrExpress).equals("1")) {
                // verTime must be "hour:minute", and a value without a colon throws. Parsing and
                // rejoining drops leading zeros, so "07:05" is passed as "7:5".
                String[] timeParts = verTime.split(":");
                int alarmMinute = Integer.parseInt(timeParts[1]);
                int alarmHour = Integer.parseInt(timeParts[0]);

                helper.scheduleAlarm(1, alarmHour + ":" + alarmMinute,
                        WithoutTurned.this, "day", "shemuescvdx.AssyrLikew", 1, "verTime");
                prefs.edit().putInt("isAlarm", 1).apply();
            }
            // The tool dialog appears on runs 2, 4, 6 and so on. Every number in the next list is
            // odd, so at most one of the two dialogs opens per start.
            if (numRun >= 2 && numRun % 2 == 0) {
                toolDialog = helper.showToolDialog(context, "tool");
            }
            if (numRun == 3 || numRun == 5 || numRun == 7 || numRun == 11 || numRun == 15
                    || numRun == 19 || numRun == 23 || numRun == 27 || numRun == 33 || numRun == 39
                    || numRun == 45) {
                // The play dialog needs a connection and an analytics instance in addition to a
                // listed run number.
                if (helper.isOnline(context) && (referrer != null) && (analytics != null)) {
                    playDialog = helper.showPlayDialog(context, WithoutTurned.this);
                }

            }
        }
        // Replaces the title with a custom view; titleView is assigned only inside this block.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            LayoutInflater mInflater = LayoutInflater.from(this);
            View mView = mInflater.inflate(R.layout.afraid_abraha, null);
            titleView = mView.findViewById(R.id.sbattlConfide);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setCustomView(mView);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setElevation(0);
            titleView.setText(getResources().getString(R.string.fdespiFrom));
        }

        bookGrid = findViewById(R.id.qleprosyFoundat);
        bookGrid.setTextFilterEnabled(true);
        bookGrid.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        selectTab(lastTab, bookGrid);
        LoaderManager.getInstance(activity).initLoader(112, null, this);
        adapter = new o8.BookAdapter(
                this,
                R.layout.strengt_herew,
                null,
                columnNames,
                viewIds,
                CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);

        bookGrid.setAdapter(adapter);
        // Each tab listener stores its tab, calls selectTab so currentUri changes, and only then
        // restarts loader 112 so the new CursorLoader uses the new Uri.
        tabFirst.setOnClickListener(v -> {
            helper.animateView(bookGrid, 1000);
            prefsEditor.putString("lastTab", "igojdxPzrn").apply();
            selectTab("igojdxPzrn", bookGrid);
            LoaderManager.getInstance(activity).restartLoader(112, null, WithoutTurned.this);

        });
        tabSecond.setOnClickListener(v -> {
            helper.animateView(bookGrid, 1000);
            prefsEditor.putString("lastTab", "nvrdxnTent").apply();
            selectTab("nvrdxnTent", bookGrid);
            LoaderManager.getInstance(activity).restartLoader(112, null, WithoutTurned.this);
        });

        tabThird.setOnClickListener(v -> {
            helper.animateView(bookGrid, 1000);
            prefsEditor.putString("lastTab", "ytruthFrettin").apply();
            selectTab("ytruthFrettin", bookGrid);
            LoaderManager.getInstance(activity).restartLoader(112, null, WithoutTurned.this);
        });

        // id is the adapter's row id for the tapped cell. It is stored as lastBook and sent with
        // the book name to the chapter list.
        bookGrid.setOnItemClickListener((parent, itemView, pos, id) -> {
            selectedBookLabel = itemView.findViewById(R.id.tcontroSinne);
            String mBookName = selectedBookLabel.getText().toString();

            prefsEditor.putInt("lastBook", (int) id);
            prefsEditor.apply();

            itemView.setSelected(true);
            Intent intent = new Intent(WithoutTurned.this, ChapterListActivity.class);
            intent.putExtra("Book", (int) id);
            intent.putExtra("BookName", mBookName);
            startActivity(intent);

        });
        // The play dialog opens only when an analytics instance exists.
        titleView.setOnClickListener(v -> {
            if (analytics != null) {
                analytics.logEvent(context, "Home title", "Click", "Play");

                playDialog = helper.showPlayDialog(context, WithoutTurned.this);
            }

        });

        // Gestures para cambiar de pestaña
        bookGrid.setOnTouchListener(new helpers.SwipeTouchListener(WithoutTurned.this) {
            // A swipe to the next tab or the previous tab goes through clickTab, which presses the
            // neighbouring tab in the cycle.
            @Override
            public void onSwipeNext() {
                clickTab("next");
            }

            @Override
            public void onSwipePrevious() {
                clickTab("prev");
            }
        });

        helper.register(EldersTbzpn.getInstance());
    }

    /**
     * The store and video items stay visible only when the helper enables "str" and "vid". In
     * night mode (modType 2) the night item shows a different title.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuCompat.setGroupDividerEnabled(menu, true);
        getMenuInflater().inflate(R.menu.peace_inherit, menu);
        MenuItem mNight = menu.findItem(R.id.menu_night);
        MenuItem mStore = menu.findItem(R.id.menu_store);
        MenuItem mVideo = menu.findItem(R.id.menu_video);

        if (!helper.isEnabled(context, "str")) {
            mStore.setVisible(false);
        }

        if (!helper.isEnabled(context, "vid")) {
            mVideo.setVisible(false);
        }
        if (modType == 2) {
            mNight.setTitle(getResources().getString(R.string.xtransZdtmy));
        }
        return true;
    }

    /**
     * Detaches the adapter and its cursor, dismisses any of the three dialogs that were created,
     * and resets the pending shortcut before marking the app as running again.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        helper.setActive(false, this);
        // Libera referencias
        extraData = null;
        if (bookGrid != null) {
            bookGrid.setAdapter(null);
        }
        if (adapter != null) {
            adapter.swapCursor(null);
        }
        if (pendingCallback != null) {
            pendingCallback = null;
        }
        if (exitDialog != null) {
            exitDialog.dismiss();
            exitDialog.cancel();
        }
        if (playDialog != null) {
            playDialog.dismiss();
            playDialog.cancel();
        }

        if (toolDialog != null) {
            toolDialog.dismiss();
            toolDialog.cancel();
        }

        // Empties ExtraData in the file named BiblePreferences, opened with MODE_MULTI_PROCESS.
        SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences("BiblePreferences", MODE_MULTI_PROCESS).edit();

        editor.putString("ExtraData", "").apply();
        // The exit flag has closed what was still open; cleared here, as the newer home screen
        // does, so the next start of this chain is not closed at once.
        helper.setRunning(getApplicationContext(), true);
    }

    /**
     * Branches that build an intent fall through to the single startActivity at the end. The
     * night, rate, store, video and unknown items, and remove-ads with empty config, return before
     * it. Every path returns true.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int selectedItemId = menuItem.getItemId();
        Intent intent;
        if (selectedItemId == R.id.menu_fav) {
            if (analytics != null) {
                analytics.logEvent(context, "Home menu", "Click", "Favorites");
            }
            intent = new Intent(this, PrayerAgpxm.class);

        } else if (selectedItemId == R.id.menu_notes) {
            if (analytics != null) {
                analytics.logEvent(context, "Home menu", "Click", "Notes");
            }
            intent = new Intent(this, NotesActivity.class);
        } else if (selectedItemId == R.id.menu_high) {
            if (analytics != null) {
                analytics.logEvent(context, "Home menu", "Click", "Marked");
            }
            intent = new Intent(this, HighlightsActivity.class);
        } else if (selectedItemId == R.id.menu_night) {
            if (analytics != null) {
                analytics.logEvent(context, "Home menu", "Click", "Night");
            }

            // A value of 1 switches to night and stores 2, and any other value switches to day and
            // stores 1.
            if (modType != 2 && modType == 1) {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                modType = 2;
            } else {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                modType = 1;
            }
            // The value is saved before recreate, so the new instance's onCreate reads the new
            // mode.
            prefs.edit().putInt("modType", modType).apply();
            recreate();
            return true;
        } else if (selectedItemId == R.id.menu_rateus) {
            if (analytics != null) {
                analytics.logEvent(context, "Home menu", "Click", "Rate Us");
            }
            helper.rateApp(context);
            return true;
        } else if (selectedItemId == R.id.menu_more) {
            if (analytics != null) {
                analytics.logEvent(context, "Home menu", "Click", "More apps");
            }

            intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(getResources().getString(R.string.kneverthSorrows)));
        } else if (selectedItemId == R.id.menu_feedback) {
            if (analytics != null) {
                analytics.logEvent(context, "Home menu", "Click", "Feedback");
            }

            // The rfc822 type limits the chooser to mail apps, and the subject ends with the
            // package name.
            Intent intent1 = new Intent(Intent.ACTION_SEND);
            intent1.putExtra(Intent.EXTRA_EMAIL, new String[]{getResources().getString(R.string.tspirituCanaani)});
            intent1.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.fpronounCongr) + ": " + getPackageName());
            intent1.setType("message/rfc822");
            intent = Intent.createChooser(intent1, getResources().getString(R.string.dbefalYqrvd));
        } else if (selectedItemId == R.id.menu_settings) {
            if (analytics != null) {
                analytics.logEvent(context, "Home menu", "Click", "Settings");
            }

            intent = new Intent(this, SettingsActivity.class);
        } else if (selectedItemId == R.id.menu_ads) {
            if (analytics != null) {
                analytics.logEvent(context, "Home menu", "Click", "Remove ads");
            }

            // The subscription screen opens only when both configuration strings are non-empty;
            // otherwise the tap does nothing.
            if (getResources().getString(R.string.qpersiDiscove).equals("") || getResources().getString(R.string.jpwqauPitched).equals("")) {

                return true;
            }
            intent = new Intent(this, SubscriptionActivity.class);
        } else if (selectedItemId == R.id.menu_share) {
            if (analytics != null) {
                analytics.logEvent(context, "Home menu", "Click", "Share app");
            }

            Intent intent1 = new Intent();
            intent1.setAction(Intent.ACTION_SEND);
            intent1.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.spreparBroug));
            // The shared text ends with the store link built from this app's package name.
            intent1.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.efurtheConfus) + "\n https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName());
            intent1.setType("text/plain");
            intent = Intent.createChooser(intent1, getResources().getString(R.string.apigeoBhvet));
        } else if (selectedItemId == R.id.menu_store) {
            if (analytics != null) {
                analytics.logEvent(context, "Home menu", "Click", "Store");
            }

            helper.openSection(context, "str");
            return true;
        } else if (selectedItemId == R.id.menu_video) {
            if (analytics != null) {
                analytics.logEvent(context, "Home menu", "Click", "Video");
            }

            helper.openSection(context, "vid");
            return true;

        } else {
            return true;
        }

        startActivity(intent);
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Runs the same close check as onStart, then applies the font scale and opens any pending
     * shortcut screen.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (helper.shouldClose(WithoutTurned.this)) {
            finish();
        }
        // The stored integer becomes the fractional digits of the scale. A value of 2 gives 1.2f,
        // 0 gives 1.0f, and 15 gives 1.15f, which is smaller than 1.2f.
        String fsize = "1." + fontSize + "f";
        // Float.parseFloat accepts a trailing f suffix. A negative stored value gives a string
        // such as "1.-1f", which throws NumberFormatException.
        float fontScale = Float.parseFloat(fsize);
        helper.applyFontScale(WithoutTurned.this, getResources().getConfiguration(), fontScale);

        // An unrecognised name leaves intent null, so ExtraData is kept and nothing starts.
        if (extraData != null && !extraData.equals("")) {
            Intent intent = null;
            switch (extraData) {
                case "Favorites":
                    intent = new Intent(context, PrayerAgpxm.class);
                    break;
                case "Notes":
                    intent = new Intent(context, NotesActivity.class);
                    break;
                case "Settings":
                    intent = new Intent(context, SettingsActivity.class);
                    break;
                case "Random":
                    intent = new Intent(context, PlaguesAfrai.class);
                    break;
                case "Daily": {
                    intent = new Intent(context, PlaguesAfrai.class);
                    // The helper's list holds eight strings in this order: chapter count, text,
                    // book id, book name, verse number, chapter number, verse id and background.
                    // If the list is empty, the screen still opens but without these extras.
                    ArrayList<String> idList = helper.getDailyVerse(context);
                    if (idList.size() > 0) {
                        int chapter_quant = Integer.parseInt(idList.get(0));
                        String verses_text = idList.get(1);
                        int book_id = Integer.parseInt(idList.get(2));
                        String book_name = idList.get(3);
                        int verse_number = Integer.parseInt(idList.get(4));
                        int chapter_number = Integer.parseInt(idList.get(5));
                        int verse_id = Integer.parseInt(idList.get(6));
                        int background = Integer.parseInt(idList.get(7));

                        intent.putExtra("ChapQuant", chapter_quant);
                        intent.putExtra("v_text", verses_text);
                        intent.putExtra("b_name", book_name);
                        intent.putExtra("v_number", verse_number);
                        intent.putExtra("c_number", chapter_number);
                        intent.putExtra("b_id", book_id);
                        intent.putExtra("imgBg", background);
                        intent.putExtra("from", "daily");
                    }
                }
                break;
            }
            // The shortcut is cleared before the screen starts, so the next resume does not open
            // it again.
            if (intent != null) {
                extraData = null;
                prefs.edit().putString("ExtraData", "").apply();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (helper.shouldClose(WithoutTurned.this)) {
            finish();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * The 500 ms delay lets the grid receive its data first. position counts from 1: for 5, cell 4
     * is selected and cell 3 is scrolled to the top over 120 ms, and 0 or less does nothing.
     */
    public void scrollToPosition(GridView grid, final int position) {
        if (grid != null) {
            grid.postDelayed(() -> {
                if (position > 0) {
                    grid.setSelection(position - 1);
                    grid.smoothScrollToPositionFromTop(position - 2, 0, 120);
                }
            }, 500);
        }
    }

    /**
     * Tabs cycle in this order: all, then the second tab's list, then the third tab's list, then
     * back to all. "prev" walks the same cycle backwards. The Uri is compared by reference, so
     * currentUri must hold the exact instance taken from BibleProvider. Any other string does
     * nothing.
     */
    public void clickTab(String tabtype) {
        switch (tabtype) {
            case "next":
                if (currentUri == BibleProvider.getInstance().booksUri) {
                    tabSecond.performClick();
                } else if (currentUri == BibleProvider.getInstance().booksNewUri) {
                    tabFirst.performClick();
                } else if (currentUri == BibleProvider.getInstance().booksOldUri) {
                    tabThird.performClick();
                }
                break;
            case "prev":
                if (currentUri == BibleProvider.getInstance().booksUri) {
                    tabThird.performClick();
                } else if (currentUri == BibleProvider.getInstance().booksOldUri) {
                    tabFirst.performClick();
                } else if (currentUri == BibleProvider.getInstance().booksNewUri) {
                    tabSecond.performClick();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Any unknown name falls to the first tab. The second tab maps to booksOldUri and the third to
     * booksNewUri, and each sets currentUri for the next loader restart.
     */
    public void selectTab(String tabName, GridView grid) {

        switch (tabName) {
            case "igojdxPzrn":
            default:
                tabFirst.setBackgroundResource(R.drawable.remaine_despera);
                tabThird.setBackgroundResource(0);
                tabSecond.setBackgroundResource(0);

                tabFirst.setTextColor(getResources().getColor(R.color.inwpbqBride));
                tabThird.setTextColor(Color.WHITE);
                tabSecond.setTextColor(Color.WHITE);

                currentUri = BibleProvider.getInstance().booksUri;

                scrollToPosition(grid, lastBook);
                break;
            case "nvrdxnTent":
                tabSecond.setBackgroundResource(R.drawable.remaine_despera);
                tabThird.setBackgroundResource(0);
                tabFirst.setBackgroundResource(0);

                tabFirst.setTextColor(Color.WHITE);
                tabThird.setTextColor(Color.WHITE);
                tabSecond.setTextColor(getResources().getColor(R.color.inwpbqBride));

                currentUri = BibleProvider.getInstance().booksOldUri;
                // Books past chapterCount are not on this tab, so the grid is not scrolled for
                // them.
                if (lastBook > chapterCount) {
                    scrollToPosition(grid, 0);
                } else {
                    scrollToPosition(grid, lastBook);
                }
                break;
            case "ytruthFrettin":
                tabThird.setBackgroundResource(R.drawable.remaine_despera);
                tabFirst.setBackgroundResource(0);
                tabSecond.setBackgroundResource(0);
                tabFirst.setTextColor(Color.WHITE);
                tabThird.setTextColor(getResources().getColor(R.color.inwpbqBride));
                tabSecond.setTextColor(Color.WHITE);

                currentUri = BibleProvider.getInstance().booksNewUri;
                // Positions on this tab are offset by chapterCount. With chapterCount 39 and
                // lastBook 45 the grid scrolls to 6, and at exactly 39 the position is 0, so
                // nothing scrolls.
                if (lastBook < chapterCount) {
                    scrollToPosition(grid, 0);
                } else {
                    scrollToPosition(grid, lastBook - chapterCount);
                }
                break;
        }
    }

    /**
     * Back never calls super, so the screen stays open unless a dialog button closes the app. A
     * new dialog is built on each press and shown only while the activity is not finishing.
     */
    @Override
    public void onBackPressed() {
        exitDialog = new Dialog(this, R.style.popupRationaleStyle);
        exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        exitDialog.setCancelable(true);
        LayoutInflater inflater = LayoutInflater.from(this);
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.hosts_behold, null);
        Button yesButton = layout.findViewById(R.id.yes);
        Button moreButton = layout.findViewById(R.id.more);
        Button noButton = layout.findViewById(R.id.no);
        ImageView mExit = layout.findViewById(R.id.cruz_de_salir);
        exitDialog.setContentView(layout);
        if (activity != null && !activity.isFinishing()) {
            exitDialog.show();
        }
        yesButton.setOnClickListener((View view) -> {
            exitDialog.dismiss();
            exitDialog.cancel();
            // The exit prompt replaces closing only when the exit count is positive, the device is
            // online, nothing is purchased and the application's count is above 1. Otherwise the
            // app is marked not running and the whole task closes.
            if (exitCount > 0 && helper.isOnline(context)
                    && !purchased && ((EldersTbzpn) getApplication()).getCount() > 1) {
                helper.showExitPrompt(exitCount, context, activity);
            } else {
                helper.setRunning(getApplicationContext(), false);
                finishAffinity();
            }
        });
        // Opens the more-apps link, then closes the task the same way as the plain exit.
        moreButton.setOnClickListener((View view) -> {
            exitDialog.dismiss();
            exitDialog.cancel();
            if (analytics != null) {
                analytics.logEvent(context, "Exit menu", "Button", "More");
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(getString(R.string.kneverthSorrows)));
            startActivity(intent);
            helper.setRunning(getApplicationContext(), false);
            finishAffinity();
        });

        noButton.setOnClickListener((View view) -> {
            exitDialog.dismiss();
        });

        mExit.setOnClickListener(view -> {
            if (exitDialog != null) {
                exitDialog.dismiss();
            }
        });
    }

    /**
     * Falls back to the full book list when no tab has set a Uri. The projection, selection and
     * sort order are all null, so every column comes back in the provider's default order.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        if (currentUri == null) {
            currentUri = BibleProvider.getInstance().booksUri;
        }
        return new CursorLoader(activity, currentUri, null, null, null, null);
    }

    /**
     * A closed cursor is ignored and the adapter keeps its previous data.
     */
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if (!data.isClosed()) {
            adapter.swapCursor(data);
            // The full list's row count is the book total the reader stops at.
            if (currentUri == BibleProvider.getInstance().booksUri) {
                prefsEditor.putInt("bookTotal", data.getCount()).apply();
            }
        }
    }

    /**
     * The old cursor is taken out of the adapter before closing it, so the grid never reads a
     * closed cursor.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        if (adapter != null) {
            Cursor old = adapter.swapCursor(null);
            if (old != null) {
                old.close();
            }
        }
    }

}
