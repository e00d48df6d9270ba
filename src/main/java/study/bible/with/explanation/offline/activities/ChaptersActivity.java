/*
 * Shows a grid of chapter numbers for one book and routes the user to the rest of the app from its
 * options menu. onCreate reads the book from the intent extras and looks up the chapter count
 * through playbackService when the extra is zero. It then sets up the toolbar, window insets and
 * grid before loadChapters fills a ChapterAdapter with 1..chapterCount and scrolls to the saved
 * chapter. onNewIntent, onResume and refreshBook rebuild the grid only when a different book index
 * arrives, either from a new intent or from the "lastBook" preference. The single-thread scheduler
 * is shared with scheduleInterstitial and shut down in onDestroy, and each background
 * ChaptersRunnable job starts only if its EldersTbzpn flag can be flipped from false to true.
 */
package study.bible.with.explanation.offline.activities;

import adapters.ChapterAdapter;

import ads.InterstitialManager;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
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

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.recyclerview.widget.RecyclerView;

import base.BaseActivity;

import callbacks.ChapterRefreshTask;
import callbacks.ConsentErrorListener;

import chapters.ChapterClickHandler;
import chapters.ChaptersRunnable;
import chapters.ConsentCallback;
import chapters.SuggestionClickListener;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;
import com.google.android.material.appbar.AppBarLayout;

import common.ActivityClickListener;
import common.ScrollTask;

import consent.ConsentManager;
import consent.LogoTask;

import consentflow.ConsentUpdateListener;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import ei.DialogTracker;

import study.bible.with.explanation.offline.taanacfrankin.AppHelper;
import study.bible.with.explanation.offline.taanacfrankin.AnalyticsTracker;
import helpers.Fonts;

import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import requests.RequestParams;

import study.bible.with.explanation.offline.EldersTbzpn;
import study.bible.with.explanation.offline.UghxoConsid;
import study.bible.with.explanation.offline.R;
import study.bible.with.explanation.offline.easrnsgoc.FatheRakem;
import study.bible.with.explanation.offline.follyoda.IndeedPrince;
import study.bible.with.explanation.offline.follyoda.KnowestHebro;
import study.bible.with.explanation.offline.follyoda.RequireThousa;
import study.bible.with.explanation.offline.follyoda.SearchActivity;
import study.bible.with.explanation.offline.fragments.HighlightsFragment;
import study.bible.with.explanation.offline.screens.FavoritesFragment;
import study.bible.with.explanation.offline.screens.SubscriptionActivity;
import study.bible.with.explanation.offline.widget.AutoFitGridLayoutManager;

import tasks.ConsentRequestTask;

import a5.InsetsPadding;
import ui.ToastTask;

public class ChaptersActivity extends BaseActivity {

    /**
     * Chapter grid; it stays null unless onCreate ran with extras, so loadChapters, onResume and
     * onDestroy check it first.
     */
    public RecyclerView recyclerView;
    /**
     * Replaced by a new adapter on every loadChapters call and set to null in onDestroy.
     */
    public ChapterAdapter chapterAdapter;
    /**
     * Defaults to 1 when the "Book" extra is absent; onNewIntent, onResume and refreshBook compare
     * against it to decide whether the grid must be rebuilt.
     */
    public int bookIndex;
    /**
     * Zero means the count is unknown, and loadChapters does nothing while it stays zero.
     */
    public int chapterCount;
    public String bookName;
    /**
     * Parsed to an int in loadChapters with 1 as the fallback, then used for the selected chapter
     * and the initial scroll.
     */
    public String savedChapter;
    public int dailyFlag;
    public String launchSource;
    /**
     * Snapshot of the "qbzqUnbel" int preference taken in onCreate; onResume recreates the
     * activity when the stored value no longer matches.
     */
    public int themeId;
    /**
     * Compared with the current theme name in onResume; a change reloads the adapter's typeface.
     */
    public String themeName;
    /**
     * Stays at 0 when prefs is null, because the preference reads only run when prefs exists;
     * otherwise it defaults to 1 and is passed to changeTheme.
     */
    public int modType;
    public int shortcutInstalled;
    /**
     * Together with shortcutInstalled, decides whether the shortcut step is posted in onCreate.
     */
    public int runCount;
    public TextView titleView;
    /**
     * Single worker thread for delayed work. After onDestroy shuts it down, new schedule calls are
     * rejected, which is why scheduleInterstitial checks isShutdown first.
     */
    public final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
    public boolean loadedFlag;
    public ConsentManager consentHelper;
    /**
     * Last set of suggestions given to searchInput; comparing it by equals lets onResume rebuild
     * the dropdown only when the stored set changes.
     */
    public LinkedHashSet bookSuggestions;
    public static final int INITIAL_FLAG = 0;

    /**
     * Three outcomes. If the iicdhNkicu string is non-empty and analyticsEnabled is false, an ad
     * is loaded once the installer flag and sdkReady are both set; otherwise a ToastTask(6) is
     * scheduled five seconds later. If the string is empty, analyticsEnabled is set to false. A
     * non-empty string with analyticsEnabled true does nothing.
     */
    public static void scheduleInterstitial(final ChaptersActivity activity) {
        Trace.beginSection("ACaskInter");
        try {
            if (!activity.baseContext.getResources().getString(R.string.iicdhNkicu).isEmpty() && !EldersTbzpn.analyticsEnabled) {
                if (EldersTbzpn.hasInstallerString && InterstitialManager.sdkReady.get()) {
                    Context context = activity.baseContext.getApplicationContext();
                    String placementId = activity.baseContext.getResources().getString(R.string.mholesDemand);
                    InterstitialManager.loadAd(context, placementId);
                } else {
                    ScheduledExecutorService scheduler = activity.scheduler;
                    try {
                        if (scheduler != null && !scheduler.isShutdown()) {
                            // The scheduler can still be shut down between the check and this
                            // call; schedule then throws, and the catch below reports the error to
                            // Crashlytics instead of letting it escape.
                            scheduler.schedule(new ToastTask(6), 5, TimeUnit.SECONDS);
                        }
                    } catch (final Exception e) {
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                }
            } else if (activity.baseContext.getResources().getString(R.string.iicdhNkicu).isEmpty()) {
                EldersTbzpn.analyticsEnabled = false;
            }
        } finally {
            Trace.endSection();
        }
    }

    /**
     * consentHelper is dereferenced without a check, so it must be set before this runs. The
     * ConsentInformation stored on the manager is refreshed first, because the success listener
     * receives the same manager. Both listeners wrap one ConsentCallback, and the task is run
     * directly on the calling thread rather than posted.
     */
    public final void requestConsent() {
        ConsentManager manager = this.consentHelper;
        ConsentCallback callback = new ConsentCallback(0, this);
        RequestParams params = new RequestParams(6);
        manager.consentInfo = UserMessagingPlatform.getConsentInformation(this);
        ConsentInformation info = manager.consentInfo;
        ConsentUpdateListener successListener = new ConsentUpdateListener(manager, this, callback);
        ConsentErrorListener errorListener = new ConsentErrorListener(27, callback);
        ConsentRequestTask task = new ConsentRequestTask(info, this, params, successListener, errorListener, 1);
        task.run();
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        // Each Trace section is closed in a finally block, so the begin and end calls stay paired
        // even when the traced call throws.
        Trace.beginSection("ACsuperOnCreate");
        try {
            super.onCreate(savedInstanceState);
        } finally {
            Trace.endSection();
        }
        // super.onCreate may already have finished the activity; returning here skips inflating
        // the layout and all further setup.
        if (isFinishing()) {
            return;
        }
        // Content is drawn behind the system bars, which is why InsetsPadding listeners are
        // attached to the coordinator, the grid and the app bar below.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        Trace.beginSection("ACsetContentView");
        try {
            setContentView(R.layout.bapti_sacrifi);
        } finally {
            Trace.endSection();
        }
        // Until setupDone is set, the activity hands off to KnowestHebro and returns. None
        // of the fields below are initialised on that path.
        if (!EldersTbzpn.setupDone) {
            Intent intent = new Intent(this, KnowestHebro.class);
            // An existing KnowestHebro is reused and the activities above it are cleared.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            AppHelper.openIntent(this, intent);
            AppHelper.runPendingAction(this);
            return;
        }
        Handler handler = new Handler(Looper.getMainLooper());
        // Mode 0 is posted to the main looper, so it runs only after onCreate and the rest of the
        // current main-thread work have finished.
        handler.post(new ChaptersRunnable(this, 0));
        themeId = appHelper.readIntPref(this, "qbzqUnbel");
        int padding = appHelper.readIntPref(this, "ewagonRahab");
        ImageView logoView = findViewById(R.id.dnbqoActivi);
        searchInput = findViewById(R.id.rlustetWilder);
        // compareAndSet lets only the caller that flips backupRunning from false to true start
        // mode 1, so a second activity instance cannot start another run while the flag is set.
        if (executor != null && !executor.isShutdown() && EldersTbzpn.backupRunning.compareAndSet(false, true)) {
            executor.execute(new ChaptersRunnable(this, 1));
        }
        // All book and view setup depends on extras; without them the grid stays empty and only
        // the logo and sync steps below run.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            bookIndex = extras.getInt("Book", 1);
            bookName = extras.getString("BookName", "");
            dailyFlag = extras.getInt("Daily", 0);
            launchSource = extras.getString("euioJgyk", "");
            chapterCount = extras.getInt("ChapQuant", 0);
            // A missing or zero "ChapQuant" falls back to the book lookup. If findBook returns
            // null, the count stays 0 and loadChapters skips building the grid.
            if (chapterCount == 0) {
                Trace.beginSection("ACchapterCount");
                try {
                    FatheRakem book = playbackService.findBook(bookIndex, baseContext);
                    if (book != null) {
                        chapterCount = book.getChapterCount();
                    }
                } finally {
                    Trace.endSection();
                }
            }
            savedChapter = AppHelper.getSavedChapter(baseContext, bookName);
            if (fonts == null) {
                fonts = Fonts.create();
            }
            themeName = AppHelper.getThemeName(this);
            // When prefs is null, the three values keep their field defaults of 0, so the runCount
            // check below cannot pass.
            if (prefs != null) {
                modType = prefs.getInt("modType", 1);
                shortcutInstalled = prefs.getInt("ShorcutInstalled", 0);
                runCount = prefs.getInt("numRun", 0);
            }
            // Runs only on even run counts from 2 upward and not while a reading plan is active:
            // runCount 4 passes, while 3, 1 and 0 do not. It also requires the stored
            // shortcutInstalled value to differ from the current shortcut state.
            if (runCount >= 2 && !EldersTbzpn.readingPlanActive) {
                if (runCount % 2 == 0) {
                    if (shortcutInstalled != shortcuts.getShortcutState(baseContext)) {
                        Context appContext = baseContext;
                        if (appContext == null) {
                            appContext = EldersTbzpn.appContext;
                        }
                        if (appContext != null) {
                            SharedPreferences shortcutPrefs = AppHelper.getPrefs();
                            // Missing preferences let the step through. Otherwise the "shortcut"
                            // value, which defaults to the wpavilioJcitd string parsed with a
                            // fallback of 1, must equal 1 before mode 2 is posted.
                            if (shortcutPrefs == null || shortcutPrefs.getInt("shortcut",
                                    AppHelper.parseIntOr(1, appContext.getString(R.string.wpavilioJcitd))) == 1) {
                                Handler handlerPinShortcut = new Handler(Looper.getMainLooper());
                                handlerPinShortcut.post(new ChaptersRunnable(this, 2));
                            }
                        }
                    }
                }
            }
            Toolbar toolbar = findViewById(R.id.toolbar);
            setupToolbar(toolbar);
            // The overflow icon is tinted white only when the toolbar and its icon both exist.
            if (toolbar != null && toolbar.getOverflowIcon() != null) {
                Drawable menuIcon = toolbar.getOverflowIcon();
                menuIcon.setTint(getColor(android.R.color.white));
            }
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                // The title is written to a custom TextView, because the action bar's own title is
                // turned off on the next line.
                titleView = findViewById(R.id.qguardsInheri);
                actionBar.setDisplayShowTitleEnabled(false);
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setDisplayShowHomeEnabled(true);
                if (titleView != null) {
                    titleView.setText(bookName);
                }
            }
            recyclerView = findViewById(R.id.kunicorAebo);
            // The theme id read at the start of onCreate is applied to the grid before its layout
            // manager and adapter are set.
            AppHelper.applyTheme(recyclerView, themeId);
            CoordinatorLayout coordinatorLayout = findViewById(R.id.bjudahMbota);
            AppBarLayout appBarLayout = findViewById(R.id.app_bar);
            if (coordinatorLayout != null) {
                InsetsPadding listener = new InsetsPadding(24);
                ViewCompat.setOnApplyWindowInsetsListener(coordinatorLayout, listener);
            }
            if (recyclerView != null) {
                // The pixel size of the rightPurifi dimension is passed to
                // AutoFitGridLayoutManager.
                int columns = getResources().getDimensionPixelSize(R.dimen.rightPurifi);
                recyclerView.setLayoutManager(new AutoFitGridLayoutManager(this, columns));
                RecyclerView targetView = recyclerView;
                InsetsPadding listener = new InsetsPadding(25);
                ViewCompat.setOnApplyWindowInsetsListener(targetView, listener);
            }
            if (appBarLayout != null) {
                // The stored padding preference and the theme id are applied before the insets
                // listener is attached.
                AppHelper.applyInsets(appBarLayout, themeId, padding);
                InsetsPadding listener = new InsetsPadding(26);
                ViewCompat.setOnApplyWindowInsetsListener(appBarLayout, listener);
            }
            // This needs chapterCount, savedChapter and recyclerView to be set first, because
            // loadChapters silently skips when any of them is missing.
            loadChapters(baseContext, bookIndex);
        }
        Handler h = new Handler(Looper.getMainLooper());
        // Posted whether or not extras were present; logoView is passed as found and may be null
        // if the layout lacks it.
        h.post(new LogoTask(13, this, logoView));
        // Uses the same one-caller guard as the backup step, here on syncRunning with mode 3.
        if (executor != null && !executor.isShutdown() && EldersTbzpn.syncRunning.compareAndSet(false, true)) {
            executor.execute(new ChaptersRunnable(this, 3));
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Item id 1 carries a custom action view, and taps on that view go to
        // ActivityClickListener mode 2 rather than to onOptionsItemSelected.
        MenuItem searchItem = menu.add(0, 1, 0, R.string.oconvoShallum);
        searchItem.setActionView(R.layout.offerin_pivat);
        // Always shown, which keeps the search action out of the overflow menu.
        searchItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        View view = searchItem.getActionView();
        if (view != null) {
            view.setOnClickListener(new ActivityClickListener(2, this));
        }
        // Returning true makes the menu visible.
        return true;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // DialogTracker holds the dialog through a Reference, so get can return null once the
        // dialog has been collected; both null cases skip the dismiss.
        Reference dialogRef = DialogTracker.instance.dialogRef;
        Dialog dialog;
        if (dialogRef != null) {
            dialog = (Dialog) dialogRef.get();
        } else {
            dialog = null;
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (recyclerView != null) {
            // Detaching the adapter lets the RecyclerView release its link to the adapter and its
            // views.
            recyclerView.setAdapter(null);
        }
        ScheduledExecutorService liveScheduler = scheduler;
        if (liveScheduler != null && !liveScheduler.isShutdown()) {
            liveScheduler.shutdown();
        }
        // Clearing the field after the adapter is detached means a later onResume typeface update
        // sees null and skips it.
        if (chapterAdapter != null) {
            chapterAdapter = null;
        }
    }

    @Override
    public final void onNewIntent(final Intent intent) {
        Trace.beginSection("ACsuperOnNewIntent");
        try {
            super.onNewIntent(intent);
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                int newBook = bundle.getInt("Book", 1);
                bookName = bundle.getString("BookName", "");
                chapterCount = bundle.getInt("ChapQuant", 0);
                if (chapterCount == 0) {
                    FatheRakem desc = playbackService.findBook(newBook, baseContext);
                    if (desc != null) {
                        chapterCount = desc.getChapterCount();
                    }
                }
                // savedChapter is refreshed before loadChapters, because loadChapters reads the
                // field to pick the chapter to select and scroll to.
                if (bookIndex != newBook) {
                    bookIndex = newBook;
                    savedChapter = AppHelper.getSavedChapter(baseContext, bookName);
                    loadChapters(baseContext, newBook);
                }
                if (titleView != null && bookName != null) {
                    titleView.setText(bookName);
                }
            }
        } finally {
            Trace.endSection();
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int menuId = item.getItemId();
        AnalyticsTracker analytics = this.analytics;
        AppHelper helper = appHelper;
        if (menuId == R.id.rharvesBlains) {
            if (analytics != null) {
                analytics.logEvent("Chapter menu", "Click", "Home");
            }
            Intent intent = new Intent(this, UghxoConsid.class);
            AppHelper.openIntent(this, intent);
            return true;
        } else if (menuId == R.id.ifjbeBtqm) {
            if (analytics != null) {
                analytics.logEvent("Chapter menu", "Click", "Favorites");
            }
            Intent intent = new Intent(this, FavoritesFragment.class);
            AppHelper.openIntent(this, intent);
            return true;
        } else if (menuId == R.id.mwestwarAileth) {
            if (analytics != null) {
                analytics.logEvent("Chapter menu", "Click", "Notes");
            }
            Intent intent = new Intent(this, NotesActivity.class);
            AppHelper.openIntent(this, intent);
            return true;
        } else if (menuId == R.id.ydissiPool) {
            if (analytics != null) {
                analytics.logEvent("Chapter menu", "Click", "Marked");
            }
            Intent intent = new Intent(this, HighlightsFragment.class);
            AppHelper.openIntent(this, intent);
            return true;
        } else if (menuId == R.id.ojemqAntioch) {
            if (analytics != null) {
                analytics.logEvent("Home menu", "Click", "Search");
            }
            Intent intent = new Intent(this, SearchActivity.class);
            // The shared pending query is cleared before SearchActivity opens, so the search
            // screen starts without a query.
            EldersTbzpn.pendingSearchQuery = "";
            AppHelper.openIntent(this, intent);
            return true;
        } else if (menuId == R.id.gwisdoPerezu) {
            if (analytics != null) {
                analytics.logEvent("Chapter menu", "Click", "Daily");
            }
            BaseActivity activity = baseContext;
            // The daily entry is read by position: 0 book number, 1 name, 2 record, 3 audio set
            // id, 4 vn, 5 prayer id and 7 prayer pid, with index 6 not read. A non-empty list
            // therefore needs at least eight entries, and non-numeric fields parse to 0.
            ArrayList parts = AppHelper.loadDailyParts(activity, "esjrwgEptb");
            if (!parts.isEmpty()) {
                int bookNum = AppHelper.parseIntOr(0, (String) parts.get(0));
                String bookName = (String) parts.get(1);
                int record = AppHelper.parseIntOr(0, (String) parts.get(2));
                String audioSetId = (String) parts.get(3);
                int vn = AppHelper.parseIntOr(0, (String) parts.get(4));
                int prayerId = AppHelper.parseIntOr(0, (String) parts.get(5));
                int prayerPid = AppHelper.parseIntOr(0, (String) parts.get(7));
                BaseActivity activityBranch = baseContext;
                AppHelper.openDailyChapter(activityBranch, "Chap", bookNum, bookName, audioSetId, vn, prayerId, record, prayerPid);
                return true;
            }
        } else if (menuId == R.id.xjewsBmgev) {
            if (analytics != null) {
                analytics.logEvent("Chapter menu", "Click", "Random");
            }
            Intent intent = new Intent(this, IndeedPrince.class);
            intent.putExtra("euioJgyk", "Random");
            AppHelper.openIntent(this, intent);
            return true;
        } else if (menuId == R.id.vnativiMptoe) {
            if (analytics != null) {
                analytics.logEvent("Chapter menu", "Click", "Night");
            }
            // modType, read in onCreate, is passed along with the "Chapters" tag.
            helper.changeTheme(baseContext, modType, "Chapters");
            return true;
        } else if (menuId == R.id.bspotShephat) {
            if (analytics != null) {
                analytics.logEvent("Chapter menu", "Click", "Rate Us");
            }
            helper.rateApp(baseContext);
            return true;
        } else if (menuId == R.id.whearingEpaphr) {
            if (analytics != null) {
                analytics.logEvent("Chapter menu", "Click", "More apps");
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(baseContext.getResources().getString(R.string.gcenturiProclai)));
            AppHelper.openIntent(this, intent);
            return true;
        } else if (menuId == R.id.svoicesLighten) {
            if (analytics != null) {
                analytics.logEvent("Chapter menu", "Click", "Feedback");
            }
            Intent intent = new Intent(Intent.ACTION_SEND);
            // EXTRA_EMAIL takes an array of addresses, so the single address string is wrapped in
            // one.
            intent.putExtra(Intent.EXTRA_EMAIL, new String[] {baseContext.getResources().getString(R.string.exurqKadesh)});
            String subject = baseContext.getResources().getString(R.string.pbesideWhether) + ": " + getPackageName();
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
            // The message/rfc822 type limits the chooser to apps that handle email.
            intent.setType("message/rfc822");
            startActivity(Intent.createChooser(intent, baseContext.getResources().getString(R.string.zrtcfwHbgwx)));
            return true;
        } else if (menuId == R.id.fteachinShammua) {
            if (analytics != null) {
                analytics.logEvent("Chapter menu", "Click", "Settings");
            }
            Intent intent = new Intent(this, RequireThousa.class);
            AppHelper.openIntent(this, intent);
            return true;
        } else if (menuId == R.id.zrabpqChereth) {
            if (analytics != null) {
                analytics.logEvent("Chapter menu", "Click", "Remove ads");
            }
            // The subscription screen opens only when the bjwmknOqsjd string is non-empty, but the
            // click counts as handled either way.
            if (!baseContext.getResources().getString(R.string.bjwmknOqsjd).isEmpty()) {
                Intent intent = new Intent(this, SubscriptionActivity.class);
                AppHelper.openIntent(this, intent);
            }
            return true;
        } else if (menuId == R.id.vanakiIyckp) {
            if (analytics != null) {
                analytics.logEvent("Chapter menu", "Click", "Share app");
            }
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_SUBJECT, baseContext.getResources().getString(R.string.zpurificWonders));
            // The share text is the wtalentsAdvent string followed by a Google Play store link
            // built from this app's package name.
            String extra = baseContext.getResources().getString(R.string.wtalentsAdvent) + "\nhttps://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName();
            intent.putExtra(Intent.EXTRA_TEXT, extra);
            intent.setType("text/plain");
            startActivity(Intent.createChooser(intent, baseContext.getResources().getString(R.string.igirdleWondere)));
            return true;
        } else if (menuId == R.id.fephronJksun) {
            if (analytics != null) {
                analytics.logEvent("Chapter menu", "Click", "Store");
            }
            BaseActivity activity = baseContext;
            AppHelper.openMedia(activity, "str");
            return true;
        } else if (menuId == R.id.urulerNaphtal) {
            if (analytics != null) {
                analytics.logEvent("Chapter menu", "Click", "Video");
            }
            BaseActivity activity = baseContext;
            AppHelper.openMedia(activity, "vid");
            return true;
        } else if (menuId == android.R.id.home) {
            // The up arrow goes through the back dispatcher, so any registered back callbacks run
            // as they would for the back button.
            getOnBackPressedDispatcher().onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
        // Reached only from the daily branch when the parts list is empty, which consumes the
        // click without opening anything.
        return true;
    }

    @Override
    public final void onRestart() {
        Trace.beginSection("ACsuperOnRestart");
        try {
            super.onRestart();
            if (!EldersTbzpn.searchReady) {
                AppHelper.runPendingAction(this);
                Intent intent2 = getIntent();
                if (intent2 != null) {
                    AppHelper.openIntent(this, intent2);
                }
            } else {
                EldersTbzpn.searchReady = false;
            }
        } finally {
            Trace.endSection();
        }
    }

    @Override
    public final void onResume() {
        AppHelper helper = appHelper;
        Trace.beginSection("ACsuperOnResume");
        try {
            super.onResume();
            BaseActivity activity = baseContext;
            String current = AppHelper.getThemeName(activity);
            if (!current.equals(themeName)) {
                themeName = current;
                Typeface typeface = helper.loadTypeface(current);
                ChapterAdapter adapter = chapterAdapter;
                // The new typeface is applied and the list redrawn only when an adapter exists and
                // the load returned a typeface.
                if (adapter != null && typeface != null) {
                    adapter.typeface = typeface;
                    adapter.notifyDataSetChanged();
                }
            }
            int readThemeId = helper.readIntPref(this, "qbzqUnbel");
            if (readThemeId != themeId) {
                // recreate does not return early, so the preference checks below still run on this
                // instance before it is rebuilt.
                recreate();
            }
            if (prefs != null) {
                // Fonts are created lazily, only when the zzqeitSalt flag is on and none exist
                // yet.
                if (prefs.getBoolean("zzqeitSalt", false) && fonts == null) {
                    fonts = Fonts.create();
                }
                // The default of 0 is compared like any other index, and any mismatch goes to
                // findBook.
                int lastBook = prefs.getInt("lastBook", 0);
                if (lastBook != bookIndex) {
                    FatheRakem desc = playbackService.findBook(lastBook, baseContext);
                    if (desc != null) {
                        String newName = desc.getBookName();
                        bookName = newName;
                        // refreshBook must run before bookIndex is assigned, because it rebuilds
                        // only when its argument differs from the field. Setting the field first
                        // would skip the rebuild.
                        refreshBook(lastBook, newName);
                        bookIndex = lastBook;
                        // The saved chapter is read only after refreshBook has rebuilt the grid
                        // with the old value, so a changed value is applied afterwards by
                        // ChapterRefreshTask posted to the grid.
                        String newSavedChapter = AppHelper.getSavedChapter(baseContext, newName);
                        if (newSavedChapter != null && !newSavedChapter.equals(savedChapter)) {
                            savedChapter = newSavedChapter;
                            ChapterRefreshTask r = new ChapterRefreshTask(18, this);
                            if (recyclerView != null) {
                                recyclerView.post(r);
                            }
                        }
                    }
                }
                // An empty set is the default, so a missing preference still compares cleanly. A
                // copy is kept because the set returned by getStringSet must not be modified.
                Set<String> bookSet = prefs.getStringSet("eigkdzBook", new LinkedHashSet<>());
                if (searchInput != null && !bookSet.equals(bookSuggestions)) {
                    bookSuggestions = new LinkedHashSet<>(bookSet);
                    ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, (String[]) bookSuggestions.toArray(new String[0]));
                    searchInput.setAdapter(adapter);
                    searchInput.setOnItemClickListener(new SuggestionClickListener(this, 1));
                }
            }
        } finally {
            Trace.endSection();
        }
    }

    @Override
    public final void onWindowFocusChanged(final boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            Window window = this.getWindow();
            View decorView = this.getWindow().getDecorView();
            // The compat controller picks the implementation for the running API level.
            WindowInsetsControllerCompat windowInsetsController = new WindowInsetsControllerCompat(window, decorView);
            try {
                windowInsetsController.setAppearanceLightStatusBars(false);
            } catch (Exception e) {
                // ignore
            }
        }
    }

    /**
     * Skips silently unless the context is non-null, chapterCount is non-zero and the grid exists.
     * For a count of 3 the adapter gets [1, 2, 3]. The click handler receives the bookIndex
     * parameter rather than the field. A savedChapter of "5" selects chapter 5 and posts
     * ScrollTask(5, 3), while a non-numeric value falls back to 1.
     */
    public final void loadChapters(final BaseActivity activity, final int bookIndex) {
        if (activity != null && chapterCount != 0 && recyclerView != null) {
            Trace.beginSection("ACloadChapters");
            try {
                ArrayList<Integer> chapterList = new ArrayList<>();
                for (int ch = 1; ch <= chapterCount; ch++) {
                    chapterList.add(ch);
                }
                Context pending = pendingContext;
                // pendingContext is used for the adapter when it is set; otherwise the activity
                // itself is the context.
                Context ctx = pending != null ? pending : this;
                chapterAdapter = new ChapterAdapter(ctx, chapterList);
                chapterAdapter.onChapterClick = new ChapterClickHandler(bookIndex, this);
                if (recyclerView != null) {
                    recyclerView.setAdapter(chapterAdapter);
                }
                if (savedChapter != null && !savedChapter.isEmpty()) {
                    int target = AppHelper.instance.parseIntOr(1, savedChapter);
                    chapterAdapter.selectChapter(target);
                    // The scroll is posted rather than run now, so it happens after the newly set
                    // adapter has been attached to the grid.
                    recyclerView.post(new ScrollTask(target, 3, this));
                }
            } finally {
                Trace.endSection();
            }
        }
    }

    /**
     * The grid is rebuilt only when the index differs from the current one, while the title is
     * updated on every call. If findBook returns null, chapterCount keeps its previous value and
     * that count is used for the rebuild.
     */
    public final void refreshBook(final int bookIndex, final String bookName) {
        Trace.beginSection("ACrefreshBook");
        try {
            if (this.bookIndex != bookIndex) {
                this.bookIndex = bookIndex;
                this.bookName = bookName;
                FatheRakem book = playbackService.findBook(bookIndex, baseContext);
                if (book != null) {
                    chapterCount = book.getChapterCount();
                }
                loadChapters(baseContext, bookIndex);
            }
            if (titleView != null && bookName != null) {
                titleView.setText(bookName);
            }
        } finally {
            Trace.endSection();
        }
    }
}
