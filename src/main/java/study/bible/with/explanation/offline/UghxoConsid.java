/*
 * Home screen activity that shows the book list, a three-tab bar, a toolbar menu and a search box.
 * When EldersTbzpn.setupDone is false, onCreate starts KnowestHebro and closes itself. Otherwise
 * onCreate copies stored preferences into fields, styles the views and starts HomeTask and TabTask
 * work on the main queue, the inherited executor and a private scheduler. Tabs are named by three
 * string keys mapped to positions 0, 1 and 2, which navigateTab and selectTab keep in step through
 * lastTab. onResume then runs a stored action once, follows the last-read book, refreshes the font
 * and recreates the screen when the theme color changes.
 */
package study.bible.with.explanation.offline;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.os.Looper;
import android.os.Trace;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.ActionBar;

import adapters.BookAdapter;

import ads.AdManager;
import ads.BillingHelper;
import ads.ConsentHelper;
import ads.RewardHelper;

import androidx.core.view.WindowInsetsControllerCompat;

import androidx.core.graphics.ColorUtils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import base.BaseActivity;
import core.BookItemListener;
import core.HomeIdleHandler;
import core.HomeInsetsListener;
import core.HomeTask;
import core.TabTask;
import core.TitleClickListener;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import dispatch.CallbackClickListener;
import dispatch.CallbackRunnable;

import study.bible.with.explanation.offline.taanacfrankin.AppHelper;
import study.bible.with.explanation.offline.taanacfrankin.AnalyticsTracker;
import helpers.Fonts;

import androidx.core.view.ViewCompat;
import insets.InsetsListener;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import jobs.ScheduledJob;

import androidx.core.content.ContextCompat;

import scroll.ScrollRunnable;

import study.bible.with.explanation.offline.screens.FavoritesFragment;
import study.bible.with.explanation.offline.screens.SubscriptionActivity;
import study.bible.with.explanation.offline.follyoda.SearchActivity;
import study.bible.with.explanation.offline.follyoda.IndeedPrince;
import study.bible.with.explanation.offline.fragments.HighlightsFragment;
import study.bible.with.explanation.offline.follyoda.KnowestHebro;
import study.bible.with.explanation.offline.follyoda.RequireThousa;
import study.bible.with.explanation.offline.follyoda.TonighPaveme;

import support.SupportHelper;

import tasks.RefreshTask;

import timers.DelayedRunnable;

import androidx.core.view.WindowCompat;

public class UghxoConsid extends BaseActivity {
    /**
     * Fallback for the stored "lastBook" value, used in onCreate and onResume when nothing is
     * stored or prefs is null.
     */
    public static final int defaultIndex = 0;
    /**
     * Reset to this default in onCreate whenever the "euioJgyk" extra is missing or empty; the
     * values "bcometShedeur" and "sxopgqBackw" count as a new run.
     */
    public String launchSource = "tpeaceWatchma";
    /**
     * Set to this in onCreate and passed to adManager.destroy, so it stays null if onCreate
     * returns early.
     */
    public UghxoConsid activity;
    public String fontType;
    /**
     * Book index last applied to the list; onResume compares it with the stored "lastBook" to
     * decide whether to select and scroll.
     */
    public int lastBookIndex;
    public int modType;
    public SupportHelper appHelper;
    /**
     * Number of fresh launches, loaded from "numRun", incremented in onCreate and handed to
     * HomeIdleHandler.
     */
    public int runCount;
    /**
     * Guard that lets reportDrawn report only once per activity instance.
     */
    public boolean fullyDrawnReported;
    /**
     * Holds one of "cproselyPmhue", "acheekBirth" or "bcouncLatche"; navigateTab reads it to pick
     * the neighbour and onResume reads it to map a book to a list position.
     */
    public String lastTab;
    /**
     * When set, onDestroy removes it from mainHandler so it cannot run after the screen is gone.
     */
    public DelayedRunnable pendingRunnable = null;
    public int rateCounter = 1;
    /**
     * Highest book index of the "acheekBirth" tab; indices above it belong to "bcouncLatche", and
     * onResume subtracts it to get positions in that tab.
     */
    public int chapterLimit;
    public TabLayout tabLayout;
    public boolean purchased;
    public boolean bannerHidden;
    /**
     * Created only when prefs exists; onDestroy uses it to clear the stored action and exit flag.
     */
    public SharedPreferences.Editor prefsEditor;
    /**
     * Action key read from "gairnRtih" in onCreate, onNewIntent or restored state; onResume runs
     * it once and then clears it.
     */
    public String pendingHomeAction;
    /**
     * True once onResume has dispatched pendingHomeAction; onNewIntent resets it when a new action
     * is stored.
     */
    public boolean intentHandled;
    public int savedCounter;
    /**
     * Theme color captured in onCreate; a different value in onResume makes the activity recreate.
     */
    public int themeColor;
    public AdManager adManager;
    public BillingHelper billingHelper;
    public RewardHelper rewardHelper;
    public RecyclerView recyclerView;
    public BookAdapter adapter;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Single-thread scheduler for the delayed ScheduledJob from onCreate; onDestroy shuts it down.
     */
    public final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
    public final RefreshTask refreshTask = new RefreshTask(8, this);


    /**
     * Cycles tabs by key. "next" goes cproselyPmhue to bcouncLatche to acheekBirth and back, which
     * is positions 0, 2, 1; "prev" walks the reverse, 0, 1, 2. Any other direction, or a lastTab
     * that is none of the three keys, leaves the tabs unchanged.
     */
    public static void navigateTab(UghxoConsid homeScreen, String direction) {
        boolean isNext = direction.equals("next");

        if (!isNext) {
            boolean isPrev = direction.equals("prev");
            if (!isPrev) {
                return;
            }
            switch (homeScreen.lastTab) {
                case "cproselyPmhue":
                    homeScreen.selectTab("acheekBirth");
                    return;
                case "acheekBirth":
                    homeScreen.selectTab("bcouncLatche");
                    return;
                case "bcouncLatche":
                    homeScreen.selectTab("cproselyPmhue");
                    return;
                default:
                    return;
            }
        } else {
            switch (homeScreen.lastTab) {
                case "cproselyPmhue":
                    homeScreen.selectTab("bcouncLatche");
                    return;
                case "acheekBirth":
                    homeScreen.selectTab("cproselyPmhue");
                    return;
                case "bcouncLatche":
                    homeScreen.selectTab("acheekBirth");
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Maps a key to a position: "acheekBirth" gives 1, "bcouncLatche" gives 2 and any other string
     * gives 0. If that tab is already selected, its content task runs again on the executor;
     * otherwise the tab itself is selected. It does nothing before tabLayout is found.
     */
    public final void selectTab(String index) {
        int tabIndex;
        if (this.tabLayout == null) {
            return;
        }

        if (index.equals("acheekBirth")) {
            tabIndex = 1;
        } else if (index.equals("bcouncLatche")) {
            tabIndex = 2;
        } else {
            tabIndex = 0;
        }

        ExecutorService service = executor;
        // Choosing the tab that is already selected does not change the selection, so the matching
        // task is queued directly and lastTab updated; position 2 uses TabTask with 0 and position
        // 1 uses TabTask with 1.
        if (this.tabLayout.getSelectedTabPosition() == tabIndex) {
            switch (tabIndex) {
                case 1:
                    // Each branch skips both the task and the lastTab update once the executor has
                    // been shut down.
                    if (service.isShutdown()) {
                        break;
                    }
                    service.execute(new TabTask(this, 1));
                    this.lastTab = "acheekBirth";
                    break;
                case 2:
                    if (service.isShutdown()) {
                        break;
                    }
                    service.execute(new TabTask(this, 0));
                    this.lastTab = "bcouncLatche";
                    break;
                default:
                    if (service.isShutdown()) {
                        break;
                    }
                    service.execute(new HomeTask(this, 0));
                    this.lastTab = "cproselyPmhue";
            }
        } else {
            TabLayout layout = this.tabLayout;
            TabLayout.Tab tab;
            // A position past the tab count, for example 2 when only two tabs exist, yields no tab
            // and nothing is selected.
            if (tabIndex >= layout.getTabCount()) {
                tab = null;
            } else {
                tab = layout.getTabAt(tabIndex);
            }

            if (tab != null) {
                // Selection goes through the tab's owning layout; a tab detached from its layout
                // throws instead of being ignored.
                TabLayout parent = tab.parent;
                if (parent == null) {
                    throw new IllegalArgumentException("Tab not attached to a TabLayout");
                }

                parent.selectTab(tab);
            }
        }

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Each Trace section is closed in a finally block so begin and end stay paired even when
        // the wrapped call throws.
        Trace.beginSection("MAsuperOnCreate");
        try {
            super.onCreate(savedInstanceState);
        } finally {
            Trace.endSection();
        }

        // When the base class is already finishing the activity, no views or state are set up.
        if (isFinishing()) {
            return;
        }

        // Lets content draw behind the system bars; the insets listeners installed below add the
        // needed padding.
        WindowCompat.setDecorFitsSystemWindows(this.getWindow(), false);
        Trace.beginSection("MAsetContentView");
        try {
            this.setContentView(R.layout.brother_images);
        } finally {
            Trace.endSection();
        }

        this.activity = this;

        if (prefs != null) {
            SharedPreferences prefs1 = prefs;
            // One-shot flag: when set, it is cleared and the two EldersTbzpn app-open flags are
            // reset before the rest of setup.
            if (prefs1.getBoolean("mgdtcAxletr", false)) {
                prefs.edit().putBoolean("mgdtcAxletr", false).apply();
                EldersTbzpn.appOpenSkipped = false;
                EldersTbzpn.appOpenLoading = false;
            }
        }

        // Until setupDone is set, this screen hands off to KnowestHebro and closes itself.
        // Nothing below runs in that case.
        if (!EldersTbzpn.setupDone) {
            Intent intent = new Intent(this, KnowestHebro.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            AppHelper.launch(this, intent);
            AppHelper.close(this);
            return;
        }


        // The boundary comes from a string resource through AppHelper.toInt, with 39 passed as its
        // first argument.
        this.chapterLimit = AppHelper.toInt(39, appContext.getString(R.string.ntwainUncle));
        this.tabLayout = activity.findViewById(R.id.fjustifWent);
        TabLayout tabLayout = this.tabLayout;
        if (tabLayout != null) {
            tabLayout.requestFocus();
            // With fewer than 30 books in the first section, the tab bar is hidden.
            if (chapterLimit < 30)
                tabLayout.setVisibility(View.GONE);
        }

        // Font preferences are fetched here if the base class has not already provided them.
        if (fontPrefs == null) {
            fontPrefs = Fonts.getPreferences();
        }

        if (prefs != null) {
            // These fields mirror stored values so later lifecycle calls can compare against them;
            // they keep their defaults when prefs is null.
            this.lastBookIndex = prefs.getInt("lastBook", defaultIndex);
            this.lastTab = prefs.getString("lastTab", "cproselyPmhue");
            this.runCount = prefs.getInt("numRun", 0);
            this.modType = prefs.getInt("modType", 1);
            this.pendingHomeAction = prefs.getString("gairnRtih", "");
            this.savedCounter = prefs.getInt("ybabylPomegraNow", 0);
            // The stored "rate_nativo" value wins; without it, a number parsed from a string
            // resource is used.
            this.rateCounter = prefs.getInt("rate_nativo", AppHelper.toInt(1, appContext.getString(R.string.sspoiledThat)));
            this.purchased = prefs.getBoolean("isPurchased", false);
            this.bannerHidden = prefs.getBoolean("noBanner", false);
            this.prefsEditor = prefs.edit();
        }

        if (fontPrefs != null) {
            this.fontType = fontPrefs.getString("pref_font_type", "default");
            // Seeds "pref_bibles" with the default from resources when it is empty, so later reads
            // always find a value.
            if (fontPrefs.getString("pref_bibles", "").isEmpty()) {
                fontPrefs.edit().putString("pref_bibles", appContext.getResources().getString(R.string.pctfeBerii)).apply();
            }
        }

        // Both colors are looked up by key; the first also colors the ripple, the search icon and
        // the list.
        this.themeColor = helper.getThemeColor(this, "qbzqUnbel");
        int accentColor = helper.getThemeColor(this, "ewagonRahab");
        TabLayout tabLayout1 = this.tabLayout;
        if (tabLayout1 != null) {
            Trace.beginSection("MAtabRipple");
            try {
                // Alpha 60 out of 255 gives a ripple at about 24 percent opacity of the theme
                // color.
                int rippleColor = ColorUtils.setAlphaComponent(this.themeColor, 60);
                tabLayout1.setTabRippleColor(ColorStateList.valueOf(rippleColor));
            } finally {
                Trace.endSection();
            }
        }

        ImageView searchButton = this.findViewById(R.id.dnbqoActivi);
        // autoComplete is filled with stored book names in onResume, not here.
        autoComplete = this.findViewById(R.id.rlustetWilder);
        if (searchButton != null) {
            searchButton.setImageTintList(ColorStateList.valueOf(this.themeColor));
        }

        Bundle bundle = getIntent().getExtras();
        // Extras without the "euioJgyk" key give an empty string, which the next check turns back
        // into "tpeaceWatchma".
        if (bundle != null && !bundle.isEmpty()) {
            this.launchSource = bundle.getString("euioJgyk", "");
        }
        if (launchSource == null || launchSource.isEmpty()) {
            this.launchSource = "tpeaceWatchma";
        }

        if (analytics != null) {
            analytics.logScreen("Home", this);
        }

        // A null saved state limits counting to real launches, so a rotation does not raise the
        // run count.
        if (savedInstanceState == null && (this.launchSource.equals("bcometShedeur") || this.launchSource.equals("sxopgqBackw"))) {
            ++this.runCount;
            if (prefs != null) {
                prefs.edit().putInt("numRun", this.runCount).apply();
            }
            if (prefs != null) {
                SharedPreferences prefs1 = prefs;
                // The notification prompt is considered only on API 33 and up, while no reading
                // plan is active and the permission is missing. It is posted after 1500 ms on
                // low-RAM devices, otherwise 500 ms, while the offered count is at most 2 and the
                // dismissed count at most 3.
                if (!EldersTbzpn.readingPlanActive && Build.VERSION.SDK_INT >= 33 && ContextCompat.checkSelfPermission(appContext, "android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED) {
                    int offeredCount = prefs1.getInt("yjudgingOffered", 0);
                    int dismissedCount = prefs1.getInt("ubestowMedeb", 0);
                    if (offeredCount <= 2 && dismissedCount <= 3) {
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(new CallbackRunnable(21, this, prefs1), EldersTbzpn.lowRam ? 1500L : 500L);
                    }
                }
            }
        }

        // Copied into locals so the title listener and idle handler receive the values as they
        // stand at the end of setup.
        int runs = this.runCount;
        int rateValue = this.rateCounter;
        Toolbar toolbar = this.findViewById(R.id.toolbar);
        this.setToolbar(toolbar);
        // The overflow icon is tinted white to match the toolbar.
        if (toolbar != null && toolbar.getOverflowIcon() != null) {
            toolbar.getOverflowIcon().setTint(this.getColor(android.R.color.white));
        }

        ActionBar actionBar = this.getAppActionBar();
        if (actionBar != null) {
            // The built-in title is hidden; the custom title view shows the app name and gets its
            // own click listener.
            actionBar.setDisplayShowTitleEnabled(false);
            TextView titleView = this.findViewById(R.id.qguardsInheri);
            if (titleView != null) {
                titleView.setText(appContext.getResources().getString(R.string.hugjbiQokpf));
                titleView.setOnClickListener(new TitleClickListener(this, rateValue));
            }
        }

        this.recyclerView = this.findViewById(R.id.hfillCanaan);
        AppHelper.styleList(this.recyclerView, this.themeColor);
        CoordinatorLayout coordinator = this.findViewById(R.id.bjudahMbota);
        AppBarLayout appBar = this.findViewById(R.id.app_bar);
        if (coordinator != null) {
            ViewCompat.setOnApplyWindowInsetsListener(coordinator, new InsetsListener(29));
        }

        if (recyclerView != null) {
            // Landscape shows two columns of books, portrait one.
            int spanCount = 1;
            if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                spanCount = 2;
            }

            this.recyclerView.setLayoutManager(new GridLayoutManager(this, spanCount));
            // The adapter starts with an empty list and takes hostContext when it is set, else
            // this activity.
            this.adapter = new BookAdapter(hostContext != null ? hostContext : this, new ArrayList<>());
            this.recyclerView.setAdapter(this.adapter);
            ViewCompat.setOnApplyWindowInsetsListener(this.recyclerView, new HomeInsetsListener(0));
        }

        if (appBar != null) {
            AppHelper.styleAppBar(appBar, this.themeColor, accentColor);
            ViewCompat.setOnApplyWindowInsetsListener(appBar, new HomeInsetsListener(1));
        }

        (new Handler(Looper.getMainLooper())).post(new HomeTask(this, 1));
        Looper.myQueue().addIdleHandler(new HomeIdleHandler(this, searchButton, runs));

        // The job is only scheduled while analytics has no session, after 20 seconds on low-RAM
        // devices or 10 seconds otherwise. A failure to schedule is ignored so startup continues.
        if (analytics != null && analytics.session == null && scheduler != null && !scheduler.isShutdown()) {
            try {
                scheduler.schedule(new ScheduledJob(24), EldersTbzpn.lowRam ? 20L : 10L, TimeUnit.SECONDS);
            } catch (Exception ignored) { // Ignore
            }
        }

        // Background work for the home screen runs on the inherited executor unless it is missing
        // or already shut down.
        if (executor != null && !executor.isShutdown())
            executor.execute(new HomeTask(this, 2));
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Adds one always-visible item with a custom action view; a click on that view goes to
        // CallbackClickListener rather than onOptionsItemSelected.
        MenuItem item = menu.add(0, 1, 0, R.string.oconvoShallum);
        item.setActionView(R.layout.offerin_pivat);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        View actionView = item.getActionView();
        if (actionView != null) {
            actionView.setOnClickListener(new CallbackClickListener(1, this));
        }

        return true;
    }

    @Override
    public final void onDestroy() {
        Trace.beginSection("MAsuperOnDestroy");
        try {
            // The scheduler is shut down after super.onDestroy. shutdown() blocks new work but,
            // under the executor's default policy, lets an already delayed ScheduledJob still run.
            ExecutorService service = this.scheduler;
            super.onDestroy();
            if (service != null && !service.isShutdown()) {
                service.shutdown();
            }

            // Ad objects are destroyed only when the activity is really finishing, not when it is
            // destroyed for recreation.
            if (this.isFinishing() && this.adManager != null) {
                this.adManager.destroy(this.activity, this.billingHelper, this.rewardHelper, this.adManager);
            }

            this.pendingHomeAction = null;
            if (this.recyclerView != null) {
                // Detaching the adapter lets the list drop its views and the adapter.
                this.recyclerView.setAdapter(null);
            }

            if (this.adapter != null) {
                this.adapter = null;
            }

            if (this.pendingRunnable != null) {
                this.mainHandler.removeCallbacks(this.pendingRunnable);
                this.pendingRunnable = null;
            }

            if (prefs != null && this.prefsEditor != null) {
                SharedPreferences pref1 = prefs;
                // The stored action and exit flag are cleared only when one of them is set, which
                // avoids a write on every destroy.
                if (!pref1.getString("gairnRtih", "").isEmpty() || prefs.getBoolean("isExitApp", false)) {
                    this.prefsEditor.putString("gairnRtih", "");
                    this.prefsEditor.putBoolean("isExitApp", false);
                    this.prefsEditor.apply();
                }
            }
        } finally {
            Trace.endSection();
        }

    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        this.setIntent(intent);
        if (prefs != null) {
            SharedPreferences preferences = prefs;
            this.pendingHomeAction = preferences.getString("gairnRtih", "");
            if (!this.pendingHomeAction.isEmpty()) {
                // A new stored action re-arms onResume, which then handles it once.
                this.intentHandled = false;
            }
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Each branch logs a click when analytics is present and then opens a screen or acts.
        // Every path, including an unknown id, returns true, so the base class never sees the
        // item.
        int itemId = item.getItemId();
        AnalyticsTracker events = analytics;
        AppHelper appTools = helper;
        boolean handled;
        Intent intent;
        if (itemId == R.id.ifjbeBtqm) {
            if (events != null) {
                events.logEvent("Home menu", "Click", "Favorites");
            }

            intent = new Intent(this, FavoritesFragment.class);
            AppHelper.launch(this, intent);
        } else if (itemId == R.id.mwestwarAileth) {
            if (events != null) {
                events.logEvent("Home menu", "Click", "Notes");
            }

            intent = new Intent(this, TonighPaveme.class);
            AppHelper.launch(this, intent);
        } else if (itemId == R.id.ydissiPool) {
            if (events != null) {
                events.logEvent("Home menu", "Click", "Marked");
            }

            intent = new Intent(this, HighlightsFragment.class);
            AppHelper.launch(this, intent);
        } else if (itemId == R.id.ojemqAntioch) {
            if (events != null) {
                events.logEvent("Home menu", "Click", "Search");
            }

            intent = new Intent(this, SearchActivity.class);
            // The shared query is cleared so search opens empty.
            EldersTbzpn.pendingSearchQuery = "";
            AppHelper.launch(this, intent);
        } else if (itemId == R.id.gwisdoPerezu) {
            if (events != null) {
                events.logEvent("Chapter menu", "Click", "Daily");
            }

            // A non-empty daily entry must hold at least eight strings, since indices 0 through 7
            // are read. Numbers are parsed through AppHelper.toInt, with 0 passed for index 7 and
            // 1 for the others. An empty list falls back to a random chapter, as the Random item
            // does.
            ArrayList<?> dailyEntry = AppHelper.loadList(appContext, "esjrwgEptb");
            if (!dailyEntry.isEmpty()) {
                AppHelper.openChapter(appContext, "Main",
                        AppHelper.toInt(1, (String) dailyEntry.get(0)),
                        (String) dailyEntry.get(1),
                        (String) dailyEntry.get(3),
                        AppHelper.toInt(1, (String) dailyEntry.get(4)),
                        AppHelper.toInt(1, (String) dailyEntry.get(5)),
                        AppHelper.toInt(1, (String) dailyEntry.get(2)),
                        AppHelper.toInt(0, (String) dailyEntry.get(7)));
            } else {
                intent = new Intent(this, IndeedPrince.class);
                intent.putExtra("euioJgyk", "Random");
                AppHelper.launch(this, intent);
            }

            handled = true;
        } else if (itemId == R.id.xjewsBmgev) {
            if (events != null) {
                events.logEvent("Chapter menu", "Click", "Random");
            }

            intent = new Intent(this, IndeedPrince.class);
            intent.putExtra("euioJgyk", "Random");
            AppHelper.launch(this, intent);
        } else if (itemId == R.id.vnativiMptoe) {
            if (events != null) {
                events.logEvent("Home menu", "Click", "Night");
            }

            appTools.toggleNightMode(appContext, this.modType, "Main");
        } else if (itemId == R.id.bspotShephat) {
            if (events != null) {
                events.logEvent("Home menu", "Click", "Rate Us");
            }

            appTools.rateApp(appContext);
        } else if (itemId == R.id.whearingEpaphr) {
            if (events != null) {
                events.logEvent("Home menu", "Click", "More apps");
            }

            intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse(appContext.getResources().getString(R.string.gcenturiProclai)));
            AppHelper.launch(this, intent);
        } else if (itemId == R.id.svoicesLighten) {
            if (events != null) {
                events.logEvent("Home menu", "Click", "Feedback");
            }

            intent = new Intent("android.intent.action.SEND");
            // Feedback goes through a chooser with the address from resources and a subject of the
            // form "<text>: <package name>".
            intent.putExtra("android.intent.extra.EMAIL", new String[]{appContext.getResources().getString(R.string.exurqKadesh)});
            intent.putExtra("android.intent.extra.SUBJECT",
                    appContext.getResources().getString(R.string.pbesideWhether) + ": " + this.getPackageName());
            intent.setType("message/rfc822");
            this.startActivity(Intent.createChooser(intent, appContext.getResources().getString(R.string.zrtcfwHbgwx)));
        } else if (itemId == R.id.fteachinShammua) {
            if (events != null) {
                events.logEvent("Home menu", "Click", "Settings");
            }

            intent = new Intent(this, RequireThousa.class);
            AppHelper.launch(this, intent);
        } else {
            String productId;
            if (itemId == R.id.zrabpqChereth) {
                if (events != null) {
                    events.logEvent("Home menu", "Click", "Remove ads");
                }

                productId = appContext.getResources().getString(R.string.bjwmknOqsjd);
                // With an empty product id the item does nothing and still returns true.
                if (!productId.isEmpty()) {
                    intent = new Intent(this, SubscriptionActivity.class);
                    AppHelper.launch(this, intent);
                    handled = true;
                    return handled;
                }
            } else if (itemId == R.id.vanakiIyckp) {
                if (events != null) {
                    events.logEvent("Home menu", "Click", "Share app");
                }

                intent = new Intent();
                intent.setAction("android.intent.action.SEND");
                intent.putExtra("android.intent.extra.SUBJECT", appContext.getResources().getString(R.string.zpurificWonders));
                // The shared text is the message from resources followed by a store link built
                // from the package name.
                intent.putExtra("android.intent.extra.TEXT",
                        appContext.getResources().getString(R.string.wtalentsAdvent) + "\nhttps://play.google.com/store/apps/details?id="
                                + this.getApplicationContext().getPackageName());
                intent.setType("text/plain");
                this.startActivity(Intent.createChooser(intent, appContext.getResources().getString(R.string.igirdleWondere)));
            } else if (itemId == R.id.fephronJksun) {
                if (events != null) {
                    events.logEvent("Home menu", "Click", "Store");
                }

                // Store and Video open the same helper with the section codes "str" and "vid".
                AppHelper.openSection(appContext, "str");
            } else if (itemId == R.id.urulerNaphtal) {
                if (events != null) {
                    events.logEvent("Home menu", "Click", "Video");
                }

                AppHelper.openSection(appContext, "vid");
            }
        }

        handled = true;
        return handled;
    }

    @Override
    public final void onPause() {
        // Ads are paused before the base class pauses the activity.
        if (this.adManager != null) {
            this.adManager.pause();
        }
        super.onPause();
    }

    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Brings back the stored action, or empty when absent; intentHandled is not reset here.
        this.pendingHomeAction = savedInstanceState.getString("gairnRtih", "");
    }

    @Override
    public final void onResume() {
        int newBookIndex;
        int targetPosition;
        int currentColor;
        Trace.beginSection("MAsuperOnResume");
        try {
            ExecutorService service = this.executor;
            super.onResume();

            boolean consentReady;
            // When ConsentHelper says so, the activity is closed, but the rest of this call still
            // runs.
            consentReady = ConsentHelper.shouldClose(this);
            AppHelper appTools = helper;

            if (consentReady) {
                AppHelper.close(this);
            }

            // The action is dispatched on the executor as CallbackRunnable 23; it is dropped when
            // the executor is shut down.
            if (this.pendingHomeAction != null && !this.pendingHomeAction.isEmpty() && !this.intentHandled) {
                // The flag is set and the action cleared before dispatch, so a later resume does
                // not run the same action again.
                this.intentHandled = true;
                String action = this.pendingHomeAction;
                this.pendingHomeAction = "";
                if (!service.isShutdown()) {
                    service.execute(new CallbackRunnable(23, this, action));
                }
            }

            if (this.adManager != null) {
                this.adManager.resume(this);
            }

            // The stored book index is re-read because another screen may have changed it while
            // this one was paused.
            newBookIndex = prefs != null ? prefs.getInt("lastBook", UghxoConsid.defaultIndex) : UghxoConsid.defaultIndex;
            boolean bookChanged = false;
            if (this.lastBookIndex != newBookIndex) {
                bookChanged = true;
                this.lastBookIndex = newBookIndex;
            }

            if (bookChanged && this.adapter != null && this.recyclerView != null) {
                // Converts the book index to a position inside the current tab. With a limit of
                // 39, book 41 on "bcouncLatche" gives 41 - 39 - 1 = 1, book 5 on "acheekBirth"
                // gives 4, and a book outside the tab gives 0. Other tabs use index minus one, so
                // book 0 gives -1, which scrollToChapter ignores.
                if ("bcouncLatche".equals(this.lastTab)) {
                    targetPosition = lastBookIndex > this.chapterLimit
                            ? lastBookIndex - this.chapterLimit - 1
                            : 0;
                } else if ("acheekBirth".equals(this.lastTab)) {
                    targetPosition = this.lastBookIndex <= this.chapterLimit
                            ? this.lastBookIndex - 1
                            : 0;
                } else {
                    targetPosition = this.lastBookIndex - 1;
                }

                adapter.selectBook(this.lastBookIndex);
                this.scrollToChapter(this.recyclerView, this.lastBookIndex, targetPosition);
            }

            if (prefs != null) {
                // The stored set is copied into a LinkedHashSet before use, since the set returned
                // by getStringSet must not be changed; its order is whatever order the preferences
                // return.
                ArrayAdapter<String> booksAdapter = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line,
                        new LinkedHashSet<>(prefs.getStringSet("eigkdzBook", new LinkedHashSet<>()))
                                .toArray(new String[0]));
                if (autoComplete != null) {
                    autoComplete.setAdapter(booksAdapter);
                    autoComplete.setOnItemClickListener(new BookItemListener(this));
                }

                if (prefs.getBoolean("zzqeitSalt", false) && fontPrefs == null) {
                    fontPrefs = Fonts.getPreferences();
                }
            }

            // A changed font setting swaps the adapter typeface and redraws every row; a null
            // typeface leaves the adapter as it was.
            String fontName = AppHelper.getFontType(appContext);
            if (!fontName.equals(this.fontType)) {
                this.fontType = fontName;
                Typeface typeface = appTools.getTypeface(fontName);
                if (this.adapter != null && typeface != null) {
                    this.adapter.typeface = typeface;
                    this.adapter.notifyDataSetChanged();
                }
            }

            // The early return still runs the finally block, so the trace section is closed on
            // both paths.
            currentColor = helper.getThemeColor(this, "qbzqUnbel");
            if (currentColor == this.themeColor)
                return;

            this.recreate();
        } finally {
            Trace.endSection();
        }
    }

    @Override
    public final void onStart() {
        Trace.beginSection("MAsuperOnStart");
        try {
            super.onStart();
            boolean shouldClose = ConsentHelper.shouldClose(this);
            if (shouldClose) {
                AppHelper.close(this);
            }
        } finally {
            Trace.endSection();
        }

    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // All four API branches build the same controller. Turning off light status bars asks for
        // light icons on the dark bar, and any exception from that is ignored.
        if (hasFocus) {
            Window window = this.getWindow();
            View decorView = this.getWindow().getDecorView();
            WindowInsetsControllerCompat controller;
            if (Build.VERSION.SDK_INT >= 35) {
                controller = new WindowInsetsControllerCompat(window, decorView);
            } else if (Build.VERSION.SDK_INT >= 30) {
                controller = new WindowInsetsControllerCompat(window, decorView);
            } else if (Build.VERSION.SDK_INT >= 26) {
                controller = new WindowInsetsControllerCompat(window, decorView);
            } else {
                controller = new WindowInsetsControllerCompat(window, decorView);
            }

            try {
                controller.setAppearanceLightStatusBars(false);
            } catch (Exception ignored) {
            }
        }

    }

    /**
     * Selects the book in the adapter and scrolls after the next layout pass, via a posted
     * ScrollRunnable. A null view, a missing adapter or a negative position, such as -1 from book
     * 0, leaves the list unchanged.
     */
    public final void scrollToChapter(RecyclerView view, int bookIndex, int position) {
        if (view == null) {
            return;
        }

        if (this.adapter == null) {
            return;
        }

        if (position < 0) {
            return;
        }

        this.adapter.selectBook(bookIndex);
        view.post(new ScrollRunnable(position, 1, view));
    }

    /**
     * Runs once per instance: it stores the current loaded class count in AppHelper and then
     * reports the screen as fully drawn. A failure there is sent to Crashlytics instead of
     * crashing.
     */
    public final void reportDrawn() {
        if (fullyDrawnReported)
            return;

        fullyDrawnReported = true;
        AppHelper.loadedClassCount = Debug.getLoadedClassCount();
        try {
            this.reportFullyDrawn();
        } catch (Exception throwable) {
            FirebaseCrashlytics.getInstance().recordException(throwable);
        }
    }

}
