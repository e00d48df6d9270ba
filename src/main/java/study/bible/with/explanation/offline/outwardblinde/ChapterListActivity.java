/*
 * Shows the chapters of one book as a grid of numbers, highlights the chapter last read in that
 * book, and opens BrethreVcezn at the tapped chapter. onCreate reads the book from the launching
 * intent, starts loader 112, and builds the adapter and click handling; onCreateLoader queries the
 * chapters URI; onLoadFinished gives the rows to the adapter. The fields set in onCreate
 * (lastChapter, modType, fontSize, prefs) are read later by the adapter, the options menu and
 * onResume. The options menu opens other screens, toggles night mode and builds share and feedback
 * intents. onRestart rebuilds the screen from its own intent, so the highlight follows the chapter
 * saved on the last tap.
 */
package study.bible.with.explanation.offline.outwardblinde;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.GridView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.MenuCompat;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatDelegate;
import base.BaseActivity;
import ads.AdManager;
import adapters.ChapterCursorAdapter;

import study.bible.with.explanation.offline.EldersTbzpn;
import study.bible.with.explanation.offline.R;
import study.bible.with.explanation.offline.taanacfrankin.AnalyticsTracker;
import study.bible.with.explanation.offline.taanacfrankin.AppHelper;
import study.bible.with.explanation.offline.common.SettingsActivity;
import study.bible.with.explanation.offline.common.BibleProvider;
import study.bible.with.explanation.offline.activities.HighlightsActivity;
import study.bible.with.explanation.offline.activities.NotesActivity;
import study.bible.with.explanation.offline.screens.SubscriptionActivity;

/**
 * Serves as both the activity and the callback target for its own cursor loader.
 */
public class ChapterListActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<Cursor> {
    final private AnalyticsTracker analytics = AnalyticsTracker.INSTANCE;
    final private AppHelper helper = AppHelper.INSTANCE;
    private TextView selectedView, titleView;
    /**
     * lastChapter holds the chapter number as text so it can be compared directly with each cell's
     * displayed text.
     */
    private String lastChapter, bookName;
    /**
     * modType is 1 for day and 2 for night; fontSize becomes the digits after "1." in the font
     * scale applied in onResume.
     */
    private int modType, fontSize;
    private GridView chapterGrid;
    /**
     * Holds the row holder from the most recent getView call only; onDestroy clears it.
     */
    private ChapterCursorAdapter.RowHolder holder;
    private ChapterCursorAdapter adapter;
    /**
     * daily is nonzero when this screen should close itself before opening the reader; bookNumber
     * also feeds the loader query.
     */
    private Integer chapterCount, bookNumber, daily;
    private SharedPreferences prefs;
    /**
     * Set once the title is tapped and never cleared, so onStop and onDestroy release the ad on
     * every call after that.
     */
    private boolean adPending;
    private Dialog promptDialog;
    private Context context;

    /**
     * Maps the cursor column "capitulo" onto the R.id.rrisenJustice text view of each cell.
     */
    String[] columns = new String[]{"capitulo"};
    int[] viewIds = new int[]{R.id.rrisenJustice};

    /**
     * Detaches the cursor from the adapter and closes the one swapSursor hands back, so the
     * adapter holds no rows the loader is dropping.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        if (adapter != null) {
            Cursor c = adapter.swapCursor(null);
            if (c != null) {
                c.close();
            }
        }
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        adapter.swapCursor(cursor);
        // The row count is kept so that BrethreVcezn gets the chapter total as "ChapQuant". It
        // stays null until the first load finishes.
        chapterCount = cursor.getCount();
        // The selection is posted so that it runs after the grid has been laid out. The stored
        // chapter number counts from 1, and grid positions count from 0. It waits for the rows
        // here, because a selection made on the empty grid is dropped.
        if (lastChapter != null) {
            chapterGrid.post(new Runnable() {
                @Override
                public void run() {
                    // For example, a stored "5" selects grid position 4.
                    chapterGrid.setSelection(Integer.parseInt(lastChapter) - 1);
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forty_comma);
        context = this;
        helper.setupWindow(this, getWindow());
        EldersTbzpn.counter = 0;
        ActionBar actionBar = getSupportActionBar();
        if (analytics != null) {
            analytics.trackScreen(this, "Chapters");
        }

        // Everything that loads and wires the grid depends on these extras; without them no loader
        // starts, prefs stays null and no adapter is set.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // getInt gives 0 when the key is absent, so a missing "Daily" means the screen stays
            // open after a tap.
            bookNumber = extras.getInt("Book");
            bookName = extras.getString("BookName");
            daily = extras.getInt("Daily");

            // The id 112 comes back in the callbacks, but onCreateLoader builds the same query
            // whatever id it gets.
            LoaderManager.getInstance(this).initLoader(112, null, this);


            prefs = getSharedPreferences("BiblePreferences", MODE_PRIVATE);
            lastChapter = helper.getLastChapter(context, bookName);

            // Defaults apply on first run: day mode (1) and no extra font scale (0).
            modType = prefs.getInt("modType", 1);
            fontSize = prefs.getInt("fontSize", 0);

            int shorcutFlag = prefs.getInt("ShorcutInstalled", 0);
            int numRun = prefs.getInt("numRun", 0);
            // From the second run on, even runs show the prompt dialog and odd runs may offer the shortcut
            if (numRun >= 2) {
                if (numRun % 2 == 0) {
                    // Kept in a field so onDestroy can dismiss the dialog along with the activity.
                    promptDialog = helper.showPromptDialog(context, "dial");
                } else {
                    // The shortcut is attempted only when the stored ShorcutInstalled value
                    // differs from the state the helper reports now and the device supports
                    // shortcuts.
                    if (shorcutFlag != helper.getShortcutState(context)) {
                        if (helper.isShortcutSupported(context)) {
                            helper.installShortcut(context);
                        }
                    }
                }
            }
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setDisplayShowHomeEnabled(true);
                actionBar.setDisplayShowTitleEnabled(false);

                // The custom bar view carries the book name as its title; the tap handler set up
                // later needs titleView from here.
                final View actionBarLayout = LayoutInflater.from(this).inflate(R.layout.afraid_abraha, null);
                titleView = actionBarLayout.findViewById(R.id.sbattlConfide);
                actionBar.setCustomView(actionBarLayout);
                actionBar.setDisplayShowCustomEnabled(true);
                titleView.setText(bookName);

            }

            chapterGrid = findViewById(R.id.ssatisfiGennesa);
            // Single choice lets setItemChecked in getView mark just one cell as checked.
            chapterGrid.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);

            // The getView override restyles every cell it returns, because the grid recycles
            // views: a cell reused from the highlighted chapter would keep its highlight unless
            // the else branch reset it.
            adapter = new ChapterCursorAdapter(this, R.layout.enemies_underst, null, columns, viewIds, CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    View view = super.getView(position, convertView, parent);
                    // Cells without a RowHolder tag are returned unstyled.
                    holder = (ChapterCursorAdapter.RowHolder) view.getTag();
                    if (holder != null) {
                        TextView t = holder.title;
                        if (t.getText().toString().equals(lastChapter)) {
                            chapterGrid.setItemChecked(position, true);
                            t.setBackground(ContextCompat.getDrawable(context, R.drawable.forever_fulfill));
                            t.setTextColor(getResources().getColor(android.R.color.white));
                        } else {
                            t.setBackground(ContextCompat.getDrawable(context, R.drawable.servant_abundan));
                            t.setTextColor(getResources().getColor(R.color.tthornsNaioth));
                        }

                    }

                    return (view);
                }
            };

            chapterGrid.setAdapter(adapter);

            chapterGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView parent, View view, int position, long id) {
                    // The chapter is read from the cell's text, not from the position, so
                    // Integer.valueOf needs that text to be a plain number.
                    selectedView = view.findViewById(R.id.rrisenJustice);
                    Integer selected = Integer.valueOf(selectedView.getText().toString());
                    view.setSelected(true);
                    // The tapped cell gets a drawable distinct from the last-read highlight used
                    // in getView.
                    selectedView.setBackgroundResource(R.drawable.thereo_themsel);
                    selectedView.setTextColor(getResources().getColor(android.R.color.white));
                    SharedPreferences.Editor editor = prefs.edit();
                    // Stores the chapter under a key built from the book name, for example
                    // "lastJohn" with value "3"; apply writes it without blocking the tap.
                    editor.putString("last" + bookName, String.valueOf(selected));
                    editor.apply();
                    Intent intent = new Intent(ChapterListActivity.this, BrethreVcezn.class);
                    intent.putExtra("Book", bookNumber);
                    intent.putExtra("Chap", selected);
                    intent.putExtra("ChapQuant", chapterCount);
                    intent.putExtra("BookName", bookName);
                    // For a daily launch this screen finishes first, so going back from the reader
                    // skips the chapter grid; startActivity still runs after finish.
                    if (daily != 0) {
                        finish();
                    }
                    startActivity(intent);
                }
            });
        }

        // The title view exists only when the screen was given a book and has an action bar.
        if (titleView != null) {
            // A title tap shows an ad for the current book and marks that the ad must be released
            // later.
            titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AdManager.INSTANCE.show(context, bookNumber);
                    adPending = true;
                }
            });
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Group dividers are turned on before inflating so they appear between the menu's groups.
        MenuCompat.setGroupDividerEnabled(menu, true);
        getMenuInflater().inflate(R.menu.peace_inherit, menu);

        MenuItem item1 = menu.findItem(R.id.menu_night);
        MenuItem item3 = menu.findItem(R.id.menu_store);
        MenuItem item4 = menu.findItem(R.id.menu_video);

        // The keys "str" and "vid" are the same ones passed to openFeature when these items are
        // chosen.
        if (!helper.isFeatureEnabled(context, "str")) {
            item3.setVisible(false);
        }

        if (!helper.isFeatureEnabled(context, "vid")) {
            item4.setVisible(false);
        }

        // In night mode the night item gets its alternate title.
        if (modType == 2) {
            item1.setTitle(getResources().getString(R.string.xtransZdtmy));
        }

        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unhooks the cursor and the adapter from the grid so neither refers to this activity
        // after destruction.
        if (adapter != null) {
            adapter.swapCursor(null);
        }
        if (chapterGrid != null) {
            chapterGrid.setAdapter(null);
        }
        if (holder != null) {
            holder = null;
        }
        if (adPending) {
            AdManager.INSTANCE.release();
        }
        // Closes the prompt dialog opened in onCreate so it does not outlive the activity.
        if (promptDialog != null){
            promptDialog.dismiss();
            promptDialog.cancel();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each branch either returns early or sets intent; the branches that set it all reach the
        // single startActivity at the end.
        int id = item.getItemId();
        Intent intent;
        if (id == R.id.menu_fav) {
            if (analytics != null) {
                analytics.trackEvent(context, "Chapter menu", "Click", "Favorites");
            }
            intent = new Intent(this, PrayerAgpxm.class);
        } else if (id == R.id.menu_notes) {
            if (analytics != null) {
                analytics.trackEvent(context, "Chapter menu", "Click", "Notes");
            }
            intent = new Intent(this, NotesActivity.class);
        } else if (id == R.id.menu_high) {
            if (analytics != null) {
                analytics.trackEvent(context, "Chapter menu", "Click", "Marked");
            }
            intent = new Intent(this, HighlightsActivity.class);
        } else if (id == R.id.menu_night) {
            if (analytics != null) {
                analytics.trackEvent(context, "Chapter menu", "Click", "Night");
            }
            // Toggles 2 to 1 and 1 to 2; any other stored value falls back to day (1).
            if (modType == 2) {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                modType = 1;
            } else {
                if (modType == 1) {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                    modType = 2;
                } else {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                    modType = 1;
                }
            }
            // The new mode is saved before recreate so the rebuilt activity reads it in onCreate
            // and onCreateOptionsMenu.
            prefs.edit().putInt("modType", modType).apply();
            recreate();
            return (true);
        } else if (id == R.id.menu_rateus) {
            if (analytics != null) {
                analytics.trackEvent(context, "Chapter menu", "Click", "Rate Us");
            }
            helper.openRateUs(context);
            return (true);
        } else if (id == R.id.menu_more) {
            if (analytics != null) {
                analytics.trackEvent(context, "Chapter menu", "Click", "More apps");
            }
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(getResources().getString(R.string.kneverthSorrows)));
        } else if (id == R.id.menu_feedback) {
            if (analytics != null) {

                analytics.trackEvent(context, "Chapter menu", "Click", "Feedback");
            }
            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{getResources().getString(R.string.tspirituCanaani)});
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.fpronounCongr) + ": " + getPackageName());
            emailIntent.setType("message/rfc822");
            intent = Intent.createChooser(emailIntent, getResources().getString(R.string.dbefalYqrvd));
        } else if (id == R.id.menu_settings) {
            if (analytics != null) {
                analytics.trackEvent(context, "Chapter menu", "Click", "Settings");
            }
            intent = new Intent(this, SettingsActivity.class);
        } else if (id == R.id.menu_ads) {
            if (analytics != null) {
                analytics.trackEvent(context, "Chapter menu", "Click", "Remove ads");
            }
            // Both string resources must be non-empty for the subscription screen to open;
            // otherwise the tap is consumed with no action.
            if (context.getResources().getString(R.string.qpersiDiscove).equals("") ||
                    context.getResources().getString(R.string.jpwqauPitched).equals(""))
                return true;
            intent = new Intent(this, SubscriptionActivity.class);
        } else {
            if (id == R.id.menu_share) {
                if (analytics != null) {
                    analytics.trackEvent(context, "Chapter menu", "Click", "Share app");
                }
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.spreparBroug));
                // The share text ends with a store link built from this app's package name.
                sendIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.efurtheConfus) + "\n https://play.google.com/store/apps/details?id="
                        + getApplicationContext().getPackageName());
                sendIntent.setType("text/plain");
                intent = Intent.createChooser(sendIntent, getResources().getString(R.string.apigeoBhvet));
            } else if (id == R.id.menu_store) {
                if (analytics != null) {
                    analytics.trackEvent(context, "Chapter menu", "Click", "Store");
                }
                helper.openFeature(context, "str");
                return (true);
            } else if (id == R.id.menu_video) {
                if (analytics != null) {
                    analytics.trackEvent(context, "Chapter menu", "Click", "Video");
                }
                helper.openFeature(context, "vid");
                return (true);
            } else if (id == android.R.id.home) {
                // Runs the normal back action, then still passes the item on to the superclass.
                onBackPressed();
                return (super.onOptionsItemSelected(item));
            } else {
                return (super.onOptionsItemSelected(item));
            }
        }
        // Reached only by the branches that built an intent.
        startActivity(intent);
        return (true);

    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onRestart() {
        super.onRestart();
        // Relaunching from the original intent rebuilds the grid, the stored preferences and
        // lastChapter, so after returning from the reader the highlight shows the chapter just
        // opened.
        finish();
        startActivity(getIntent());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The scale is built as text: fontSize 2 gives "1.2f", which parses to 1.2, and fontSize 0
        // gives 1.0.
        String multiplier = "1." + fontSize + "f";
        helper.applyFontScale(this, getResources().getConfiguration(), Float.parseFloat(multiplier));
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Releases the ad whenever the screen stops, provided the title was tapped at some point.
        if (adPending) {
            AdManager.INSTANCE.release();
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The provider receives the book number in the sort-order argument, with no projection,
        // selection or selection arguments.
        Uri chapters = BibleProvider.getInstance().chaptersUri;
        return new CursorLoader(this, chapters, null, null, null, String.valueOf(bookNumber));
    }
}
