/*
 * Runs a paged verse search over one or two Realm databases and shows the results with prev/next
 * controls and a list of recent queries. onCreate reads the pending query and mode from static
 * fields on EldersTbzpn, wires the views, and searches at once if a query is pending. search()
 * checks the query, resets the page when the query or mode changes, saves the query to
 * preferences, and starts a SearchRequest unless one is already marked running. loadResults
 * queries the databases passed to it, sorts the matches, and returns one 50-row page, setting
 * pageCount, exactCount, rangeStart and rangeEnd. navigate() changes currentPage and runs search()
 * again, and updateNavigation() enables the buttons from items, currentPage and pageCount.
 */
package study.bible.with.explanation.offline.follyoda;

import runnables.DelayedRunnable;

import a5.InsetsPadding;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import messages.MessageRunnable;

import search.ActionClickListener;
import search.BackPressedCallback;
import search.FocusChangeListener;
import search.ResultComparator;
import search.ScrollListener;
import search.SearchRequest;
import search.ViewClickListener;

import com.google.android.material.appbar.AppBarLayout;

import database.RealmCloseTask;

import helpers.Fonts;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ThreadPoolExecutor;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import study.bible.with.explanation.offline.EldersTbzpn;
import study.bible.with.explanation.offline.R;
import study.bible.with.explanation.offline.UghxoConsid;
import study.bible.with.explanation.offline.fragments.HighlightsFragment;
import study.bible.with.explanation.offline.screens.FavoritesFragment;
import study.bible.with.explanation.offline.screens.SubscriptionActivity;
import study.bible.with.explanation.offline.easrnsgoc.BarbarCerta;
import study.bible.with.explanation.offline.model.VerseResult;

import base.BaseActivity;

import adapter.HeaderAdapter;
import zh.ResultsAdapter;

public class SearchActivity extends BaseActivity {

    public static final int ZERO = 0;
    public String query;
    public Context context;
    public TextView emptyText;
    public RelativeLayout headerLayout;
    public RelativeLayout pagerLayout;
    public TextView bannerText;
    public AutoCompleteTextView searchInput;
    public ImageView clearButton;
    public boolean searchRunning;
    public boolean loadingMore;
    public ImageView prevButton;
    public ImageView nextButton;
    /**
     * One-based page number. It is reset to 1 in onCreate, and in search() when the query or the
     * search mode changes.
     */
    public int currentPage;
    /**
     * The last query that search() accepted. It starts as "" so the first equals() check in
     * search() has a non-null value, and it detects a new query so paging can restart at page 1.
     */
    public String lastQuery;
    /**
     * Total number of sorted matches from the last loadResults call, across both databases, before
     * the page slice.
     */
    public int exactCount;
    public TextView statusText;
    public RadioButton firstRadio;
    public RadioButton secondRadio;
    /**
     * Number of 50-row pages from the last loadResults call, for example 120 matches gives
     * ceil(2.4) = 3. It is 0 when nothing matched.
     */
    public int pageCount;
    /**
     * Rows of the page currently shown. updateNavigation() and navigate() treat an empty list as
     * "no results", which hides the pager buttons and blocks "next".
     */
    public ArrayList items = new ArrayList<>();
    /**
     * Mode the current results were built with. search() compares it to
     * EldersTbzpn.pendingSearchMode to detect a mode change made by the radio buttons.
     */
    public String searchMode;
    public Realm primaryRealm;
    public Realm secondaryRealm = null;
    public int accentColor;
    public ViewGroup contentView;
    public Handler handler;
    public HandlerThread handlerThread;
    public ResultsAdapter resultsAdapter;
    /**
     * Queries that passed search(). They are kept under the preference key "eigkdzBook" and fed to
     * the autocomplete adapter. Being a set, a repeated query is stored once.
     */
    public HashSet recentSearches = new HashSet<>();
    public LinearLayout suggestionsLayout;
    public int disabledColor;
    /**
     * Current search job. search() cancels it before starting a new one, and onDestroy() cancels
     * it.
     */
    public SearchRequest searchTask;
    public int neutralColor;
    public String themeName;
    public ImageView prevTopButton;
    public ImageView nextTopButton;
    public View footerView;
    public HeaderAdapter headerAdapter;
    public HeaderAdapter footerAdapter;
    public LinearLayoutManager layoutManager;
    /**
     * Scroll state saved in onPause and restored in onResume, so returning to the screen keeps the
     * list position.
     */
    public Parcelable layoutState;
    /**
     * One-based position of the first row on the current page, for example 51 on page 2. It is
     * written by loadResults.
     */
    public int rangeStart;
    /**
     * One-based position of the last row on the current page. For 120 matches, page 3 ends at 120.
     * It is written by loadResults.
     */
    public int rangeEnd;

    /**
     * Rebuilds the autocomplete adapter from a snapshot of recentSearches. It must be called again
     * after the set changes, as search() does. HashSet order is unspecified, so the suggestion
     * order is too.
     */
    public final void updateSuggestions() {
        ArrayAdapter adapter = new ArrayAdapter(this,
                android.R.layout.simple_list_item_1, recentSearches.toArray(new String[0]));
        searchInput.setAdapter(adapter);

        searchInput.setOnItemClickListener((parent, view, position, id) -> {
            // Choosing a suggestion fills the input and searches right away, without the IME
            // search action.
            String selected = (String) parent.getItemAtPosition(position);
            searchInput.setText(selected);
            search(selected);
        });
    }

    /**
     * Moves one page back or forward, then reruns search() with the same query. Because lastQuery
     * is unchanged, search() keeps the new currentPage. currentPage changes before search() is
     * called, even when search() later returns early because searchRunning is true.
     */
    public final void navigate(String direction) {
        appHelper.hideKeyboard(this);

        boolean shouldSearch = false;

        switch(direction) {
            case "prev":
                // "prev" stops at page 1. Any other direction string does nothing.
                if (currentPage != 1) {
                    currentPage--;
                    shouldSearch = true;
                }
                break;

            case "next":
                // "next" needs results and must not pass pageCount. For example, with pageCount 3
                // on page 3 nothing happens.
                if (currentPage != pageCount && !items.isEmpty()) {
                    currentPage++;
                    shouldSearch = true;
                }
                break;
        }

        if (shouldSearch) {
            search(query);
        }
    } //navigate

    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Stops setup if the activity is already finishing, for example when BaseActivity.onCreate
        // ended it.
        if (isFinishing()) {
            return;
        }

        context = (baseContext != null) ? baseContext : this;
        // Draws edge to edge, so the views get padding from the InsetsPadding listeners below
        // instead of from the system.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        setContentView(study.bible.with.explanation.offline.R.layout.fores_bashan);

        if (fonts == null) {
            fonts = Fonts.getInstance();
        }

        themeName = appHelper.getThemeName(this);
        accentColor = appHelper.getColorPref(this, "qbzqUnbel");
        disabledColor = activity.getColor(study.bible.with.explanation.offline.R.color.iderisioProclam);
        neutralColor = activity.getColor(study.bible.with.explanation.offline.R.color.tmaachahZsyw);

        int themeMode = appHelper.getColorPref(this, "ewagonRahab");
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (toolbar != null && toolbar.getOverflowIcon() != null) {
            toolbar.getOverflowIcon().setTint(getColor(android.R.color.white));
        }

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowCustomEnabled(true);

            TextView titleView = findViewById(R.id.qguardsInheri);
            if (titleView != null) {
                titleView.setText(activity.getResources().getString(study.bible.with.explanation.offline.R.string.qforestYmbgt));
            }
        }

        if (analytics != null) {
            analytics.trackScreen("Search", this);
        }

        searchInput = (AutoCompleteTextView) findViewById(R.id.rlustetWilder);
        firstRadio = (RadioButton) findViewById(R.id.tcoversEcqk);
        secondRadio = findViewById(R.id.tcreatetFounded);
        suggestionsLayout = findViewById(R.id.jwitnessSabbath);
        searchInput.requestFocus();

        // The first open with no pending mode defaults to the fjezebelXrk mode. That mode checks
        // the second radio button and any other mode checks the first.
        if (EldersTbzpn.pendingSearchMode == null) {
            EldersTbzpn.pendingSearchMode = activity.getResources().getString(study.bible.with.explanation.offline.R.string.fjezebelXrk);
        }

        if (EldersTbzpn.pendingSearchMode.equals(activity.getResources().getString(study.bible.with.explanation.offline.R.string.fjezebelXrk))) {
            secondRadio.setChecked(true);
        } else {
            firstRadio.setChecked(true);
        }

        // A pending query is searched at the end of onCreate. Without one, only a focus listener
        // is installed and the keyboard is shown.
        if (EldersTbzpn.pendingSearchQuery != null && !EldersTbzpn.pendingSearchQuery.isEmpty()) {
            query = EldersTbzpn.pendingSearchQuery;
        } else {
            searchInput.setOnFocusChangeListener(new FocusChangeListener(this, 0));
        }

        searchMode = EldersTbzpn.pendingSearchMode;

        if (preferences != null) {
            // The stored set is copied into a new HashSet, because Android's SharedPreferences
            // forbids changing the set that getStringSet returns.
            Set savedSearches = preferences.getStringSet("eigkdzBook", new HashSet<>());
            recentSearches = new HashSet<>(savedSearches);
        }

        updateSuggestions();
        statusText = (TextView) findViewById(R.id.umidstKnowes);
        // Paging state must be set before search() runs below, since search() calls
        // lastQuery.equals() and uses currentPage.
        currentPage = 1;
        lastQuery = "";
        contentView = findViewById(android.R.id.content);
        emptyText = (TextView) findViewById(android.R.id.empty);
        ImageView clearTextButton = (ImageView) findViewById(R.id.dnbqoActivi);
        recyclerView = (RecyclerView) findViewById(R.id.rdepartuSecon);
        appHelper.styleRecyclerView(recyclerView, this.accentColor);
        recyclerView.setLayoutManager(layoutManager = new LinearLayoutManager(this));

        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) findViewById(R.id.bjudahMbota);

        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.app_bar);

        // Apply window insets to coordinatorLayout
        if (coordinatorLayout != null) {
            ViewCompat.setOnApplyWindowInsetsListener(coordinatorLayout, new InsetsPadding(18));
        }

        // Apply window insets to recyclerView
        if (recyclerView != null) {
            ViewCompat.setOnApplyWindowInsetsListener(recyclerView, new InsetsPadding(19));
        }

        // Apply window insets to appBarLayout
        if (appBarLayout != null) {
            appHelper.styleAppBar(appBarLayout, this.accentColor, themeMode);

            ViewCompat.setOnApplyWindowInsetsListener(appBarLayout, new InsetsPadding(20));
        }

        this.headerLayout = appHelper.createHeaderLayout(activity, this);
        bannerText = appHelper.createBannerText(10,
                activity.getResources().getString(study.bible.with.explanation.offline.R.string.uheshbFindeth) +
                activity.getResources().getString(study.bible.with.explanation.offline.R.string.iphysiShadowi),
                activity);

        if (bannerText != null) {
            bannerText.setTypeface(appHelper.getTypefaceFor(activity));
        }

        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The footer holds prev, next and scroll-to-top buttons that repeat the pager controls at
        // the end of the list. navigate() handles both sets of prev and next buttons.
        this.footerView = inflater.inflate(study.bible.with.explanation.offline.R.layout.wounde_eaten, null, false);
        this.prevTopButton = (ImageView) footerView.findViewById(R.id.uabounFlowi);
        this.nextTopButton = (ImageView) footerView.findViewById(R.id.ijcdxfCksdw);
        ImageView scrollTopButton = (ImageView) footerView.findViewById(R.id.vtgdVbr);
        if (this.prevTopButton != null) {
            this.prevTopButton.setColorFilter(accentColor);
            this.prevTopButton.setOnClickListener(v -> navigate("prev"));
        }

        if (this.nextTopButton != null) {
            this.nextTopButton.setColorFilter(accentColor);
            this.nextTopButton.setOnClickListener(v -> navigate("next"));
        }

        if (scrollTopButton != null) {
            scrollTopButton.setColorFilter(accentColor);
            scrollTopButton.setOnClickListener(v -> {
                if (recyclerView != null) {
                    recyclerView.smoothScrollToPosition(0);
                }

            });
        }

        // Each of these wrapper adapters holds one view: the banner as header and the footer view.
        // updateNavigation() shows or hides that single row through their showing flags.
        this.headerAdapter = new HeaderAdapter(bannerText);
        this.footerAdapter = new HeaderAdapter(footerView);
        if (clearTextButton != null) {
            clearTextButton.setImageTintList(ColorStateList.valueOf(accentColor));
            clearTextButton.setOnClickListener(v -> searchInput.setText(""));
        }

        // Only the IME search action is handled. A blank trimmed text is consumed without
        // searching, and a text shorter than three characters reaches search(), which shows the
        // warning.
        searchInput.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String query = v.getText().toString().trim();
                if (!query.isEmpty()) {
                    search(query);
                }
                return true;
            }
            return false;
        });

        // The radio buttons get ActionClickListener codes 1 and 2 for the two search modes.
        // search() compares EldersTbzpn.pendingSearchMode with searchMode to detect a change of
        // mode.
        secondRadio.setOnClickListener(new ActionClickListener(this, 1));

        firstRadio.setOnClickListener(new ActionClickListener(this, 2));

        clearButton = (ImageView) findViewById(R.id.pbgrnhGliste);
        prevButton = (ImageView) findViewById(R.id.dtiphsahCbae);
        nextButton = (ImageView) findViewById(R.id.jsfiZyqui);
        pagerLayout = (RelativeLayout) findViewById(R.id.zdelighMatters);
        // This must run after prevTopButton, nextTopButton, prevButton and nextButton are
        // assigned, because updateNavigation() uses all four without null checks. items is empty
        // here, so the pager buttons start hidden.
        updateNavigation();
        prevButton.setOnClickListener(v -> navigate("prev"));
        nextButton.setOnClickListener(v -> navigate("next"));
        recyclerView.addOnItemTouchListener(new ScrollListener(this, activity, 0));
        if (query != null && !query.isEmpty()) {
            searchInput.setText(query);
            search(query);
        } else {
            // Below API 33 the keyboard is shown directly. On API 33 and later, DelayedRunnable is
            // posted with a 200 ms delay.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                appHelper.showKeyboard(this, searchInput);
            } else {
                searchInput.postDelayed(new DelayedRunnable(14, this), 200L);
            }
        }

        // The callback is tied to this activity's lifecycle and handles back presses, including
        // the toolbar home button below.
        BackPressedCallback backCallback = new BackPressedCallback(1, this);
        getOnBackPressedDispatcher().addCallback(this, backCallback);


    }

    /**
     * Each known menu id starts a screen or sends an intent and returns true. An unknown id other
     * than home goes to the superclass.
     */
    public final boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.mwestwarAileth) {
            Intent intent = new Intent(this, TonighPaveme.class);
            appHelper.startActivityWith(this, intent);
        } else if (itemId == R.id.ifjbeBtqm) {
            Intent intent = new Intent(this, FavoritesFragment.class);
            appHelper.startActivityWith(this, intent);
        } else if (itemId == R.id.ydissiPool) {
            Intent intent = new Intent(this, HighlightsFragment.class);
            appHelper.startActivityWith(this, intent);
        } else if (itemId == R.id.svoicesLighten) {
            if (analytics != null) {
                analytics.trackEvent("Fav menu", "Click", "Feedback");
            }

            // Builds a feedback mail with the package name in the subject. The type message/rfc822
            // limits the chooser to mail apps.
            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{activity.getResources().getString(study.bible.with.explanation.offline.R.string.exurqKadesh)});
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getResources().getString(study.bible.with.explanation.offline.R.string.pbesideWhether) + ": " + getPackageName());
            emailIntent.setType("message/rfc822");
            startActivity(Intent.createChooser(emailIntent, activity.getResources().getString(study.bible.with.explanation.offline.R.string.zrtcfwHbgwx)));
        } else if (itemId == R.id.fteachinShammua) {
            Intent intent = new Intent(this, RequireThousa.class);
            appHelper.startActivityWith(this, intent);
        } else if (itemId == R.id.fephronJksun) {
            if (analytics != null) {
                analytics.trackEvent("Fav menu", "Click", "Store");
            }

            appHelper.openLink(activity, "str");
        } else if (itemId == R.id.urulerNaphtal) {
            if (analytics != null) {
                analytics.trackEvent("Fav menu", "Click", "Video");
            }

            appHelper.openLink(activity, "vid");
        } else if (itemId == R.id.zrabpqChereth) {
            if (analytics != null) {
                analytics.trackEvent("Fav menu", "Click", "Remove ads");
            }

            // "Remove ads" opens the subscription screen only when the bjwmknOqsjd string resource
            // is non-empty. Otherwise the tap is consumed and nothing happens.
            if (!activity.getResources().getString(study.bible.with.explanation.offline.R.string.bjwmknOqsjd).isEmpty()) {
                Intent intent = new Intent(this, SubscriptionActivity.class);
                appHelper.startActivityWith(this, intent);
            }
        } else if (itemId == R.id.rharvesBlains) {
            Intent intent = new Intent(this, UghxoConsid.class);
            appHelper.startActivityWith(this, intent);
        } else {
            if (itemId != android.R.id.home) {
                return super.onOptionsItemSelected(item);
            }

            // Home is sent through the back dispatcher, so the registered BackPressedCallback
            // decides what leaving the screen does.
            getOnBackPressedDispatcher().onBackPressed();

        }

        return true;
    }

    public final boolean onCreateOptionsMenu(Menu menu) {
        // Adds menu item id 1 with a custom action view that is always shown on the toolbar. Taps
        // on that view go to ViewClickListener, not to onOptionsItemSelected.
        MenuItem searchItem = menu.add(0, 1, 0, study.bible.with.explanation.offline.R.string.oconvoShallum);
        searchItem.setActionView(study.bible.with.explanation.offline.R.layout.offerin_pivat);
        searchItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        View actionView = searchItem.getActionView();
        if (actionView != null) {
            actionView.setOnClickListener(new ViewClickListener(this, 0));
        }
        return true;
    }

    public final void onDestroy() {
        super.onDestroy();
        // The Realm, handler and thread references are copied to locals first, because the fields
        // are set to null right after the close task is queued.
        Realm primaryToClose = primaryRealm;
        Realm secondaryToClose = secondaryRealm;
        Handler h = handler;
        HandlerThread ht = handlerThread;
        if (h != null) {
            // RealmCloseTask is handed both realms and runs on the handler's thread rather than
            // the UI thread.
            h.post(new RealmCloseTask(7, secondaryToClose, primaryToClose));
        }

        if (ht != null) {
            // quitSafely still runs messages already due, so the close task posted just above runs
            // before the looper stops.
            ht.quitSafely();
        }

        primaryRealm = null;
        secondaryRealm = null;
        handler = null;
        handlerThread = null;
        if (resultsAdapter != null) {
            resultsAdapter = null;
        }

        if (recyclerView != null) {
            recyclerView.setAdapter(null);
        }

        // Stops any running SearchRequest so it does not deliver results after the activity is
        // gone.
        if (searchTask != null) {
            searchTask.cancel();
        }

    }

    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        Bundle extras = intent.getExtras();
        if (extras != null) {
            // The "euioJgyk" extra is parsed as an int, with 0 for a missing or unparsable value.
            // 0 shows nothing, 1 picks the gobeisanHguqs message, and any other value picks
            // kstateLeast.
            int messageType = appHelper.parseIntOr(0, extras.getString("euioJgyk", ""));
            if (messageType != 0) {
                int messageRes = study.bible.with.explanation.offline.R.string.kstateLeast;
                if (messageType == 1) {
                    messageRes = study.bible.with.explanation.offline.R.string.gobeisanHguqs;
                }

                // The message is posted 50 ms later, and only when results are on screen and the
                // content view exists.
                if (!items.isEmpty() && activity != null && contentView != null) {
                    contentView.postDelayed(new MessageRunnable(messageRes, 2, this), 50L);
                }
            }

        }
    }

    public final void onPause() {
        // A blank input clears the pending query, so the next onCreate does not search again
        // automatically.
        if (searchInput.getText().toString().trim().isEmpty()) {
            EldersTbzpn.pendingSearchQuery = "";
        }

        appHelper.hideKeyboard(this);
        if (layoutManager != null) {
            layoutState = layoutManager.onSaveInstanceState();
        }

        super.onPause();
    }

    public final void onResume() {
        super.onResume();
        context = baseContext != null ? baseContext : this;
        if (preferences != null) {
            // The "gairnRtih" preference is cleared on every resume.
            preferences.edit().putString("gairnRtih", "").apply();
            if (preferences.getBoolean("zzqeitSalt", false)) {
                if (fonts == null) {
                    fonts = Fonts.getInstance();
                }
            }
        }

        // Restores the scroll position saved in onPause.
        if (layoutManager != null && layoutState != null) {
            layoutManager.onRestoreInstanceState(layoutState);
        }

        BaseActivity ctx = activity;
        String currentTheme = appHelper.getThemeName(ctx);
        // A theme change only swaps the typeface on the results adapter and the banner, without
        // rebuilding the screen.
        if (!currentTheme.equals(themeName)) {
            themeName = currentTheme;
            Typeface typeface = appHelper.getTypefaceByName(currentTheme);
            if (resultsAdapter != null && typeface != null) {
                resultsAdapter.typeface = typeface;
                resultsAdapter.notifyDataSetChanged();
            }

            if (bannerText != null) {
                bannerText.setTypeface(typeface);
            }
        }

        // Accent colors are applied only during onCreate, so a changed accent preference recreates
        // the activity to repaint the toolbar, buttons and list.
        int newAccentColor = appHelper.getColorPref(this, "qbzqUnbel");
        if (newAccentColor != accentColor) {
            recreate();
        }

    }

    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            Window window = getWindow();
            View decorView = getWindow().getDecorView();

            WindowInsetsControllerCompat controller = new WindowInsetsControllerCompat(window, decorView);
            try {
                // Keeps dark status bar icons off, so the icons stay light. Any exception from the
                // controller is ignored.
                controller.setAppearanceLightStatusBars(false);
            } catch (Exception e) {
            }
        }

    }

    /**
     * Derives the pager state from items, currentPage and pageCount. For example, page 1 of 3
     * enables next and disables prev, and empty results hide both bottom buttons.
     */
    public final void updateNavigation() {
        if (items != null) {
            boolean isEmpty = items.isEmpty();
            boolean hasData = !isEmpty;
            boolean canGoPrev = !isEmpty && currentPage > 1;
            boolean canGoNext = !isEmpty && currentPage < pageCount;
            // The header and footer rows are inserted or removed only when their showing flag
            // actually changes, which keeps RecyclerView notifications matched to adapter state.
            if (footerView != null && footerAdapter != null && footerAdapter.showing != hasData) {
                footerAdapter.showing = hasData;
                if (hasData) {
                    footerAdapter.notifyItemInserted(0);
                } else {
                    footerAdapter.notifyItemRemoved(0);
                }
            }

            if (bannerText != null && headerAdapter != null && headerAdapter.showing != hasData) {
                headerAdapter.showing = hasData;
                if (hasData) {
                    headerAdapter.notifyItemInserted(0);
                } else {
                    headerAdapter.notifyItemRemoved(0);
                }
            }

            // INVISIBLE keeps the buttons' space in the layout, so the pager does not shift when
            // results appear.
            prevButton.setVisibility(!isEmpty ? View.VISIBLE : View.INVISIBLE);
            nextButton.setVisibility(!isEmpty ? View.VISIBLE : View.INVISIBLE);
            int prevColor = canGoPrev ? accentColor : disabledColor;
            int nextColor = canGoNext ? accentColor : disabledColor;
            prevButton.setColorFilter(prevColor);
            prevButton.setEnabled(canGoPrev);
            prevTopButton.setColorFilter(prevColor);
            prevTopButton.setEnabled(canGoPrev);
            nextButton.setColorFilter(nextColor);
            nextButton.setEnabled(canGoNext);
            nextTopButton.setColorFilter(nextColor);
            nextTopButton.setEnabled(canGoNext);
        }

    }

    /**
     * Queries shorter than three characters are rejected with a status message in the accent
     * color. Longer ones reset the page when the query or mode changed, are recorded as recent
     * searches, and start a new SearchRequest.
     */
    public final void search(String searchQuery) {
        if (searchQuery != null && searchQuery.length() >= 3) {
            // The pager row appears after the first valid search.
            if (pagerLayout != null && pagerLayout.getVisibility() == View.GONE) {
                pagerLayout.setVisibility(View.VISIBLE);
            }

            if (!lastQuery.equals(searchQuery)) {
                currentPage = 1;
                lastQuery = searchQuery;
            }

            if (!EldersTbzpn.pendingSearchMode.equals(searchMode)) {
                currentPage = 1;
                searchMode = EldersTbzpn.pendingSearchMode;
            }

            query = searchQuery;
            // Only new queries are added, saved under "eigkdzBook" and pushed to the autocomplete
            // list.
            if (!recentSearches.contains(query)) {
                recentSearches.add(query);
                // Save to SharedPreferences
                if (preferences != null) {
                    SharedPreferences.Editor prefs = preferences.edit();
                    if (prefs != null) {
                        prefs.putStringSet("eigkdzBook", recentSearches);
                        prefs.apply();
                    }
                }

                updateSuggestions(); // Refresh the adapter
            }

            appHelper.hideKeyboard(this);
            // Records the query so onCreate can restore and rerun it when the screen is opened
            // again.
            EldersTbzpn.pendingSearchQuery = query;
            // While searchRunning is true no new request starts, but the query, page and mode
            // updates above have already taken effect.
            if (searchRunning) {
                return;
            }

            searchRunning = true;
            // The old task is cancelled only while its executor is still running.
            if (this.searchTask != null) {
                ThreadPoolExecutor executor = this.searchTask.executor;
                if (executor != null &&
                        !executor.isTerminated() && !executor.isShutdown()) {
                    this.searchTask.cancel();
                }
            }

            this.searchTask = new SearchRequest(this, query);
            this.searchTask.start();
        } else {
            statusText.setTextColor(accentColor);
            statusText.setText(study.bible.with.explanation.offline.R.string.dhananiaArmies);
        }

    }

    /**
     * Searches the realms passed in, not the fields of the same names, and returns one 50-row page
     * of sorted VerseResult rows. Page 2 gives start 50 and end 99. On any exception or
     * OutOfMemoryError it reports to Crashlytics and returns an empty list, leaving rangeStart and
     * rangeEnd unchanged.
     */
    public final ArrayList loadResults(BaseActivity context, String query, int page, String dbMode, Realm primaryRealm, Realm secondaryRealm) {
        // Zero-based bounds of the requested page: page 1 gives 0 to 49, page 3 gives 100 to 149.
        int end = page * 50;
        int start = end - 50;
        end = end - 1;
        ArrayList resultList = new ArrayList();
        ResultComparator comparator = new ResultComparator(0);

        ArrayList matches;
        Case caseMode;
        RealmQuery verseQuery;
        RealmResults rows;
        ArrayList exactResults;
        int found;
        int endPos;
        paging:
        {
            try {
                endPos = 0;
                matches = new ArrayList();

                BarbarCerta verseRow;
                int limit;
                VerseResult verse;
                // In the ceuctMightes mode the query must appear as a whole word. For "love",
                // furtherToward must contain " love " or " love" followed by a comma, period,
                // colon or semicolon, begin with "love " or end with " love". describBitterl may
                // also equal "love". All comparisons ignore case.
                if (dbMode.equals(context.getResources().getString(study.bible.with.explanation.offline.R.string.ceuctMightes))) {
                    if (primaryRealm != null) {
                        verseQuery = primaryRealm.where(BarbarCerta.class);
                        caseMode = Case.INSENSITIVE;
                        rows = verseQuery.contains("furtherToward", " " + query + " ", caseMode)
                                .or().beginsWith("furtherToward", query + " ", caseMode).or().endsWith("furtherToward", " " + query, caseMode).or().contains("furtherToward", " " + query + ",", caseMode).or().contains("furtherToward", " " + query + ".", caseMode).or().contains("furtherToward", " " + query + ":", caseMode).or().contains("furtherToward", " " + query + ";", caseMode).or().contains("describBitterl", " " + query + " ", caseMode).or().beginsWith("describBitterl", query + " ", caseMode).or().endsWith("describBitterl", " " + query, caseMode).or().equalTo("describBitterl", query, caseMode).findAll();
                        // At most 1000 rows are taken from each database before sorting.
                        found = Math.min(rows.size(), 1000);

                        for (endPos = 0; endPos < found; ++endPos) {
                            BarbarCerta rowData = (BarbarCerta) rows.get(endPos);
                            if (rowData != null) {
                                verse = new VerseResult();
                                verse.setBookId(rowData.getBookId());
                                verse.setChapter(rowData.getChapter());
                                verse.setVerse(rowData.getVerse());
                                verse.setBody(rowData.getBody());
                                matches.add(verse);
                            }
                        }
                    }
                } else if (primaryRealm != null) {
                    verseQuery = primaryRealm.where(BarbarCerta.class);
                    caseMode = Case.INSENSITIVE;
                    rows = verseQuery.contains("furtherToward", query, caseMode).or().contains("describBitterl", query, caseMode).findAll();
                    limit = Math.min(rows.size(), 1000);

                    for (endPos = 0; endPos < limit; ++endPos) {
                        verseRow = (BarbarCerta) rows.get(endPos);
                        if (verseRow != null) {
                            verse = new VerseResult();
                            verse.setBookId(verseRow.getBookId());
                            verse.setChapter(verseRow.getChapter());
                            verse.setVerse(verseRow.getVerse());
                            verse.setBody(verseRow.getBody());
                            matches.add(verse);
                        }
                    }
                }

                // The second database is searched only once EldersTbzpn.bibleDbReady is set. Its rows
                // are appended to the first database's rows before the sort.
                if (EldersTbzpn.bibleDbReady && secondaryRealm != null) {
                    if (dbMode.equals(context.getResources().getString(study.bible.with.explanation.offline.R.string.ceuctMightes))) {
                        verseQuery = secondaryRealm.where(BarbarCerta.class);
                        caseMode = Case.INSENSITIVE;
                        // This whole-word query matches the primary one, plus an endsWith clause
                        // for the query followed by a period.
                        rows = verseQuery.contains("furtherToward", " " + query + " ", caseMode)
                                .or().beginsWith("furtherToward", query + " ", caseMode).or().endsWith("furtherToward", " " + query + ".", caseMode).or().endsWith("furtherToward", " " + query, caseMode).or().contains("furtherToward", " " + query + ",", caseMode).or().contains("furtherToward", " " + query + ".", caseMode).or().contains("furtherToward", " " + query + ":", caseMode).or().contains("furtherToward", " " + query + ";", caseMode).or().contains("describBitterl", " " + query + " ", caseMode).or().beginsWith("describBitterl", query + " ", caseMode).or().endsWith("describBitterl", " " + query, caseMode).or().equalTo("describBitterl", query, caseMode).findAll();
                        limit = Math.min(rows.size(), 1000);

                        for (endPos = 0; endPos < limit; ++endPos) {
                            verseRow = (BarbarCerta) rows.get(endPos);
                            if (verseRow != null) {
                                verse = new VerseResult();
                                verse.setBookId(verseRow.getBookId());
                                verse.setChapter(verseRow.getChapter());
                                verse.setVerse(verseRow.getVerse());
                                verse.setBody(verseRow.getBody());
                                matches.add(verse);
                            }
                        }
                    } else {
                        verseQuery = secondaryRealm.where(BarbarCerta.class);
                        caseMode = Case.INSENSITIVE;
                        rows = verseQuery.contains("furtherToward", query, caseMode).or().contains("describBitterl", query, caseMode).findAll();
                        limit = Math.min(rows.size(), 1000);

                        for (endPos = 0; endPos < limit; ++endPos) {
                            verseRow = (BarbarCerta) rows.get(endPos);
                            if (verseRow != null) {
                                verse = new VerseResult();
                                verse.setBookId(verseRow.getBookId());
                                verse.setChapter(verseRow.getChapter());
                                verse.setVerse(verseRow.getVerse());
                                verse.setBody(verseRow.getBody());
                                matches.add(verse);
                            }
                        }
                    }
                }

                // Sorting happens after both databases are merged, so the page slices cover the
                // combined list. Up to 2000 rows can take part.
                matches.sort(comparator);
                exactCount = matches.size();
                pageCount = (int) Math.ceil((double) matches.size() / 50.0);
                limit = matches.size();
                // With no matches, paging jumps past the copy. rangeStart becomes start + 1 and
                // rangeEnd becomes start, for example 1 and 0 on page 1.
                if (limit == 0) {
                    found = start;
                    endPos = end;
                    break paging;
                }

                // Clamps the slice to the list. For 120 matches on page 3, found is min(100, 119)
                // = 100 and endPos is min(149, 119) = 119.
                found = Math.max(0, Math.min(start, limit - 1));
                endPos = Math.max(found, Math.min(end, limit - 1));
                // On the last page the slice always ends at the last match. This works out to
                // limit - 1, for example 119 for 120 matches.
                if (page == pageCount) {
                    endPos = limit - found - 1 + found;
                }

                // page is reused as the index for copying matches[found..endPos] into the result
                // list.
                for (page = found; page <= endPos; ++page) {
                    verse = (VerseResult) matches.get(page);
                    resultList.add(verse);
                }
            } catch (Exception | OutOfMemoryError e) {
                FirebaseCrashlytics.getInstance().recordException(e);
                return new ArrayList<>();
            }

            exactResults = resultList;
            // rangeStart is the one-based first row, for example found 100 gives 101.
            rangeStart = found + 1;
            // A short page ends where its rows end. For 20 rows starting at 100, rangeEnd is 20 +
            // 100 = 120. A full page uses endPos + 1 instead, for example 100 on page 2.
            if (resultList.size() < 50) {
                rangeEnd = resultList.size() + found;
                return exactResults;
            }

            rangeEnd = endPos + 1;
            return exactResults;
        }

        // Reached only from the no-match break above. resultList is empty, so rangeEnd equals
        // found.
        exactResults = resultList;
        rangeStart = found + 1;
        if (resultList.size() < 50) {
            rangeEnd = resultList.size() + found;
            return exactResults;
        }

        rangeEnd = endPos + 1;
        return exactResults;
    }
}
