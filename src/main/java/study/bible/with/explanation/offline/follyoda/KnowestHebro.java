package study.bible.with.explanation.offline.follyoda;

import androidx.core.view.WindowCompat;

import ads.AdLoader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Trace;
import android.view.View;
import android.view.Window;

import appopen.AppOpenManager;

import base.BaseActivity;

import callbacks.ActivityCallback;

import checks.ResumeCheck;

import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAd;
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenRequest;

import common.AppOpenHolder;
import common.AppOpenLoadListener;
import common.BridgeHolder;
import common.EventBridge;

import study.bible.with.explanation.offline.taanacfrankin.AppHelper;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import androidx.core.splashscreen.SplashScreen;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;

import splash.BackgroundJob;
import splash.ConfigListener;
import splash.ConfigRequest;
import splash.SplashAd;
import splash.SplashTask;
import splash.StateCheckTask;

import study.bible.with.explanation.offline.EldersTbzpn;
import study.bible.with.explanation.offline.R;
import study.bible.with.explanation.offline.UghxoConsid;
import study.bible.with.explanation.offline.easrnsgoc.FatheRakem;

import tasks.ActivityTask;

import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

public class KnowestHebro extends BaseActivity implements ActivityCallback {
    public SplashAd openAd;
    public AdLoader adLoader;
    public boolean adReady;
    public boolean launchingOnboarding;
    public boolean onboardingDone;
    public boolean contentStarted;
    public int attempts;
    public static RequestQueue requestQueue;
    public Handler uiHandler;
    public Runnable delayedTask;
    public Runnable adTimeout;
    public boolean started = false;
    public boolean purchased;
    public volatile int splashVariant = 1;
    public boolean resetPending;
    public boolean updateInProgress;

    // Thread-safe state tracking
    public final AtomicBoolean keepSplash = new AtomicBoolean(true);
    public final AtomicInteger counter = new AtomicInteger(0);
    public final EventBridge bridge = BridgeHolder.instance;

    public String launchFrom = "";
    public boolean updateFlowStarted = false;
    public final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();

    /**
     * Posts the delayed check and keeps a reference so it can be cancelled.
     */
    public final void scheduleCheck(int delayMs) {
        delayedTask = new SplashTask(this, 0);
        uiHandler.postDelayed(delayedTask, delayMs);
    }

    /**
     * Runs the state check on the background executor.
     */
    public final void dispatchTask(boolean isResume) {
        // Check lifecycle state before adding to pool
        if (isFinishing() || isDestroyed()) {
            return;
        }

        ExecutorService executor = backgroundExecutor;
        if (executor != null && !executor.isShutdown()) {
            executor.execute(new StateCheckTask(this, isResume));
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        Trace.beginSection("AIonActivityResult");
        try {
            super.onActivityResult(requestCode, resultCode, data);
            // Only this request code is handled. A non-OK result re-arms the 500 ms check so the
            // splash flow does not stall after a cancelled launch.
            if (requestCode == 991230103) {
                if (resultCode != Activity.RESULT_OK) {
                    updateInProgress = false;
                    // Cancelled or failed: reset the update flag
                    updateFlowStarted = false;

                    // Resume the scheduled checks unless the activity is going away
                    if (!isFinishing() && !isDestroyed()) {
                        scheduleCheck(500);
                    }
                }
            }
        } finally {
            Trace.endSection();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        // --- SplashScreen and edge-to-edge setup, before super.onCreate() ---
        SplashScreen splashScreenHelper;
        // The splash helper and window insets must be configured before super.onCreate for them to
        // apply to the first frame.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            splashScreenHelper = SplashScreen.installSplashScreen(this);
        } else {
            splashScreenHelper = SplashScreen.installSplashScreen(this);
        }

        // Edge-to-edge display
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);

        // Window insets controller for the current API level
        Window window = getWindow();
        View decorView = getWindow().getDecorView();
        int sdk = Build.VERSION.SDK_INT;
        WindowInsetsControllerCompat insetsController;
        if (sdk >= 35) {
            insetsController = new WindowInsetsControllerCompat(window, decorView);
        } else if (sdk >= 30) {
            insetsController = new WindowInsetsControllerCompat(window, decorView);
        } else if (sdk >= 26) {
            insetsController = new WindowInsetsControllerCompat(window, decorView);
        } else {
            insetsController = new WindowInsetsControllerCompat(window, decorView);
        }
        insetsController.setAppearanceLightStatusBars(false);
        insetsController.hide(WindowInsetsCompat.Type.statusBars());
        getDelegate().requestWindowFeature(Window.FEATURE_NO_TITLE);

        Trace.beginSection("AIsuperOnCreate");
        try {
            super.onCreate(savedInstanceState);
        } finally {
            Trace.endSection();
        }
        uiHandler = new Handler(Looper.getMainLooper());
        // Condition read by the splash screen
        splashScreenHelper.setKeepOnScreenCondition(keepSplash::get);
        if (scheduler != null && !scheduler.isShutdown()) {
            // This is a 5-second fallback task; if the scheduler is already shut down the same
            // delay runs on the main Handler instead.
            scheduler.schedule(new SplashTask(this, 3), 5, TimeUnit.SECONDS);
        } else {
            // Fallback: post on the Handler if the scheduler is already shut down
            uiHandler.postDelayed(new SplashTask(this, 4), 5000);
        }
        EldersTbzpn.dailyDbReady = false;
        EldersTbzpn.splashStopped.set(0);
        int uses = 0;
        if (prefs != null) {
            uses = prefs.getInt("timesApp", 0);
            // Launch counter: the stored value plus one is written back below, so the first launch
            // stores 1. If prefs is null, nothing is read or written.
            uses++;
            splashVariant = prefs.getInt("splash", appHelper.parseInt(1, getString(R.string.fstqCojny)));
            purchased = prefs.getBoolean("isPurchased", false);
            onboardingDone = prefs.getBoolean("fdaubedMake", false);
            resetPending = prefs.getBoolean("mgdtcAxletr", false);
        }
        // Read intent extras
        String action = null;
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            EldersTbzpn.readingPlanActive = extras.getBoolean("kwillowGepnc", false);
            action = extras.getString("Action", "");
            launchFrom = extras.getString("euioJgyk", "");
        }

        if (prefs != null) {
            SharedPreferences.Editor editPref = prefs.edit();
            if (editPref != null) {
                editPref.putInt("timesApp", uses);
                // resetPending applies to this launch only; the stored flag is cleared right away,
                // while the in-memory value still blocks the ad load.
                if (resetPending) {
                    editPref.putBoolean("mgdtcAxletr", false);
                }
                if (action != null) {
                    editPref.putString("gairnRtih", action);
                }
                editPref.apply();
            }
        }
        // Process deep link URI
        Trace.beginSection("AImanDeepLink");
        try {
            handleDeepLink(getIntent());
        } finally {
            Trace.endSection();
        }
        // On low-RAM devices, before onboarding is done, lowRamFirstRun is set and the session is
        // forced into offline mode.
        EldersTbzpn.lowRamFirstRun = !onboardingDone && EldersTbzpn.lowRam;
        if (EldersTbzpn.lowRamFirstRun) {
            EldersTbzpn.appOpenSkipped = true;
        }
        if (analytics != null) {
            analytics.logEvent("bcometShedeur", this);
        }
        ExecutorService executor = backgroundExecutor;
        if (executor != null && !executor.isShutdown()) {
            backgroundExecutor.execute(new SplashTask(this, 5));
        }
        // Onboarding runs first; continueInit is then deferred to onResume, once setupDone is
        // set.
        if (!onboardingDone && !EldersTbzpn.setupDone) {
            launchingOnboarding = true;
            appHelper.launch(KnowestHebro.this, new Intent(KnowestHebro.this, TrespasServa.class));
        } else {
            Trace.beginSection("AIcontinueInit");
            try {
                continueInit();
            } finally {
                Trace.endSection();
            }
        }

    }

    @Override
    public final void onDestroy() {

        Trace.beginSection("AIsuperOnDestroy");
        try {
            if (uiHandler != null && delayedTask != null) {
                uiHandler.removeCallbacks(delayedTask);
                delayedTask = null;
            }
            // Cancel requests tagged with this activity
            if (requestQueue != null) {
                requestQueue.cancelAll(KnowestHebro.class);
            }
            // Gracefully shutdown scheduler
            if (scheduler != null && !scheduler.isShutdown()) {
                scheduler.shutdown();
            }
            SharedPreferences prefsApp = AppHelper.getPreferences();
            if (prefsApp != null) {
                prefsApp.edit().putBoolean("isExitApp", false).apply();
            }
            // adReady is cleared before handing the loader to the background task, so the cleanup
            // is queued at most once.
            if (adLoader != null && adReady) {
                adReady = false;
                if (backgroundExecutor != null && !backgroundExecutor.isShutdown()) {
                    final AdLoader adRef = adLoader;
                    backgroundExecutor.execute(new ActivityTask(4, this, adRef));
                }
            }

            bridge.flush(); // flush any buffered events
            // Clears the shared app-open state so a later instance does not see an ad tied to this
            // activity.
            AppOpenHolder.manager.reset(); // clear static app-open state
            openAd = null;
            super.onDestroy();
        } finally {
            Trace.endSection();
        }
    }

    @Override
    public final void onPause() {

        Trace.beginSection("AIsuperOnPause");
        try {
            super.onPause();
            // Clean up handler callbacks
            if (uiHandler != null) {
                if (adTimeout != null) {
                    uiHandler.removeCallbacks(adTimeout);
                    adTimeout = null;
                }
            }
            // Also clean up the regular delayed task
            if (uiHandler != null && delayedTask != null) {
                uiHandler.removeCallbacks(delayedTask);
                delayedTask = null;
            }
        } finally {
            Trace.endSection();
        }
    }

    @Override
    public final void onResume() {
        Trace.beginSection("AIsuperOnResume");
        try {
            super.onResume();
            if (!contentStarted && EldersTbzpn.setupDone) {
                onboardingDone = true;
                continueInit();
            }
            dispatchTask(true);
            // Handles a return from the background with no ad loaded, onboarding shown and
            // userDbReady false; handleReturn receives the same event name that onCreate logs.
            if (openAd == null && EldersTbzpn.splashStopped.get() == 1 && !updateInProgress && EldersTbzpn.setupDone && !EldersTbzpn.userDbReady) {
                appHelper.handleReturn(KnowestHebro.this, "bcometShedeur");
            }
            // Arms an 8-second timeout for a pending ad only once, while adTimeout is null;
            // onPause clears it so the next resume can re-arm it.
            if (openAd != null && adTimeout == null && contentStarted && !isFinishing() && !isDestroyed()) {
                adTimeout = new SplashTask(this, 6);
                uiHandler.postDelayed(adTimeout, 8000);
            }
            // Only schedule a check if there isn't one already pending (prevents
            // duplicate handler callbacks accumulating across rapid resumes)
            if (contentStarted && delayedTask == null && openAd == null && !updateInProgress && !isFinishing() && !isDestroyed()) {
                scheduleCheck(500);
            }
            // Before content starts, a quick 250 ms check is polled, and attempts is reset so the
            // ResumeCheck count starts fresh on each resume.
            if (!contentStarted && delayedTask == null && openAd == null && !updateInProgress && !isFinishing() && !isDestroyed()) {
                attempts = 0;
                delayedTask = new ResumeCheck(16, this);
                uiHandler.postDelayed(delayedTask, 250);
            }
            if (consentHelper.shouldClose(this)) {
                appHelper.close(this);
            }
        } finally {
            Trace.endSection();
        }
    }

    @Override
    public final void onStart() {
        Trace.beginSection("AIsuperOnStart");
        try {
            super.onStart();
            if (scheduler != null && !scheduler.isShutdown()) {
                scheduler.schedule(new BackgroundJob(2), 3, TimeUnit.SECONDS);
            }
            if (consentHelper.shouldClose(this)) {
                appHelper.close(this);
            }
        } finally {
            Trace.endSection();
        }
    }

    @Override
    public final void onStop() {
        Trace.beginSection("AIsuperOnStop");
        try {
            super.onStop();
            // splashStopped is 1 after any stop. onResume reads the value 1 to detect a return from
            // the background, and continueInit resets it to 0.
            EldersTbzpn.splashStopped.set(1);
            // Starting the onboarding activity stops this one. That stop is consumed here so that
            // the splash keep-condition is not cleared by our own launch.
            if (launchingOnboarding) {
                launchingOnboarding = false;
            } else {
                keepSplash.set(false);
            }
            if (uiHandler != null && delayedTask != null) {
                uiHandler.removeCallbacks(delayedTask);
                delayedTask = null;
            }
        } finally {
            Trace.endSection();
        }
    }

    /**
     * Handles deep links of the form {@code <package>://R?B=<book>&C=<chapter>}
     * by storing the linked verse under "rememberVerse" in SharedPreferences.
     */
    public final void handleDeepLink(Intent intent) {
        if (intent == null) return;
        Uri uri = intent.getData();
        if (uri == null) return;

        final String scheme = uri.getScheme();
        // Only links whose scheme is exactly this app's package name and whose host is exactly "R"
        // are accepted; every other URI is silently ignored.
        if (scheme == null || !scheme.equals(getPackageName())) return;
        final String host = uri.getHost();
        if (host == null || !host.equals("R")) return;

        final String bookParam = uri.getQueryParameter("B");
        final String chapterParam = uri.getQueryParameter("C");
        if (bookParam == null || chapterParam == null) return;

        final int book = appHelper.parseInt(0, bookParam);
        final int chapter = appHelper.parseInt(0, chapterParam);
        // Parse failures return the fallback 0, so zero, negative and unparseable values all stop
        // here before the repository lookup.
        if (book <= 0 || chapter <= 0) return;

        final FatheRakem bookInfo = verseRepository.getBook(book, currentActivity);
        if (bookInfo == null) return;

        final String title = bookInfo.bookTitle();
        final int codeNo = bookInfo.codeNo();
        final int count = bookInfo.chapterTotal();
        // A chapter past the book's chapter count falls back to chapter 1; a count of 0 or less
        // disables the check and keeps the chapter as given. For example, count 50 and chapter 60
        // give target 1, while chapter 12 stays 12.
        final int target = count > 0 && chapter > count ? 1 : chapter;

        // Stored as pipe-separated fields: book, codeNo, target chapter, a fixed 1, a single
        // space, count, title, and a trailing space. For example, book 1, codeNo 0, chapter 3,
        // count 50 and title "T" give "1|0|3|1| |50|T| ". Any reader of "rememberVerse" depends on
        // this field order.
        final String remember = book + "|" + codeNo + "|" + target + "|" + 1
                + "| |" + count + "|" + title + "| ";

        if (prefs != null)
            prefs.edit().putString("rememberVerse", remember)
                    .putString("gairnRtih", "Remember").apply();
    }

    /**
     * Proceeds with the normal app flow after onboarding.
     * Called from onCreate and onResume.
     */
    public final void continueInit() {
        // continueInit can be reached from onCreate and again from onResume after onboarding, so
        // contentStarted makes it run once per activity instance.
        if (!contentStarted) {
            contentStarted = true; // Set the flag to avoid repeated execution
            EldersTbzpn.splashStopped.set(0); // clear the stop mark

            // When purchased is true the check is scheduled here; otherwise the line after the
            // network branch does it. Either way, at most one of the two runs unless updateInProgress is
            // set.
            if (purchased && !updateInProgress) {
                scheduleCheck(500);
            }

            if (consentHelper.canUseNetwork(this)) {
                Trace.beginSection("AIupdateManager");
                try {
                    dispatchTask(false);
                } finally {
                    Trace.endSection();
                }
                appHelper.prepare(currentActivity);
                if (scheduler != null && !scheduler.isShutdown()) {
                    scheduler.schedule(new BackgroundJob(0), 2, TimeUnit.SECONDS);
                }
                String configBaseUrl = getResources().getString(R.string.jathachMyhfd);
                String url = configBaseUrl + getPackageName() + ".json";
                ConfigRequest req = new ConfigRequest(KnowestHebro.this, url, new ConfigListener(KnowestHebro.this), new ConfigListener(KnowestHebro.this));
                // Timeout of 20,000 ms, 2 retries, backoff multiplier 1.0. The tag set next lets
                // onDestroy cancel this request by class.
                req.setRetryPolicy(new DefaultRetryPolicy(20000, 2, 1.0F));
                req.setTag(KnowestHebro.class);
                req.setShouldCache(false);
                // The queue is kept in a static field so that onDestroy can cancel the tagged
                // requests even from a later instance.
                requestQueue = EldersTbzpn.volleyQueue;
                if (requestQueue != null) {
                    requestQueue.add(req);
                }
                if (scheduler != null && !scheduler.isShutdown()) {
                    scheduler.schedule(new BackgroundJob(1), 15, TimeUnit.SECONDS);
                }
            } else {
                EldersTbzpn.appOpenSkipped = true;
            }
            if (!updateInProgress && !purchased) {
                scheduleCheck(500);
            }
            // Conditions under which the app-open ad may be loaded; the "Daily" action never shows one
            if (!EldersTbzpn.appOpenSkipped && splashVariant != 0 && !purchased && !resetPending
                    && EldersTbzpn.consentAllowsAds
                    && (!EldersTbzpn.lowRam || onboardingDone)
                    && !launchFrom.equals("Daily")) {

                // When the installer string is present and lowRamFirstRun is false, the work is
                // handed to a scheduled task after 500 ms, and the direct ad load below is
                // skipped.
                if (EldersTbzpn.hasInstallerString && !EldersTbzpn.lowRamFirstRun) {
                    if (scheduler != null && !scheduler.isShutdown()) {
                        scheduler.schedule(new ActivityTask(3, this, this), 500, TimeUnit.MILLISECONDS);
                    }
                    return;
                }
                // Beyond that point, the direct load runs only when there is no installer string,
                // lowRamFirstRun is false, and the SDK is started with ads ready.
                if (EldersTbzpn.hasInstallerString || (EldersTbzpn.lowRamFirstRun || (!EldersTbzpn.sdkStarted || !EldersTbzpn.adsLoaded))) {
                    return;
                }

                final AppOpenManager loader = AppOpenHolder.manager;
                loader.activityRef = new WeakReference<>(KnowestHebro.this);
                Context adContext = currentActivity != null ? currentActivity : EldersTbzpn.appContext;
                if (adContext == null) return;
                if (EldersTbzpn.purchased || EldersTbzpn.lowRam) {
                    EldersTbzpn.appOpenSkipped = true;
                    return;
                }
                if (consentHelper.canUseNetwork(adContext) && EldersTbzpn.realmInitialized) {
                    // The appOpenLoading flag is set just before an app-open ad load and stamped
                    // with appOpenLoadStart. If it is more than 60,000 ms old it is treated as stale and
                    // cleared, so a load that never reported back cannot block every later load.
                    if (EldersTbzpn.appOpenLoading &&
                            EldersTbzpn.appOpenLoadStart != 0 &&
                            System.currentTimeMillis() - EldersTbzpn.appOpenLoadStart > 60_000L) {
                        // Flag set more than a minute ago: clear it
                        EldersTbzpn.appOpenLoading = false;
                    }
                    if (!EldersTbzpn.appOpenLoading) {
                        // An ad already held by the shared manager is kept while within 4 hours of
                        // appOpenAdTime; no new request is made in that case.
                        if (loader.loadedAd.get() != null &&
                                AppHelper.isWithinHours(4, EldersTbzpn.appOpenAdTime)) {
                            EldersTbzpn.appOpenSkipped = true;
                            return;
                        }
                        // Set before loadAd so that a second continueInit, or another activity,
                        // skips the load while this one is in flight.
                        EldersTbzpn.appOpenLoading = true;
                        EldersTbzpn.appOpenLoadStart = System.currentTimeMillis();
                        PAGAppOpenRequest openRequest = new PAGAppOpenRequest();
                        openRequest.setTimeout(10000);
                        PAGAppOpenAd.loadAd(adContext.getResources().getString(R.string.kpeterKindle), openRequest,
                                new AppOpenLoadListener(0, loader));
                    }
                }
            } else if (!EldersTbzpn.appOpenSkipped && !EldersTbzpn.appOpenLoading) {
                EldersTbzpn.appOpenSkipped = true;
            }
        }
    }

    public final void openMain() {
        keepSplash.set(false);
        // Lifecycle safety: only continue if the activity is stable
        if (isFinishing() || isDestroyed()) {
            return;
        }
        bridge.flush(); // flush any queued events
        // The clear-top and single-top flags reuse an existing main activity rather than stacking
        // a new copy, and this splash closes right after the launch.
        AppOpenHolder.manager.reset(); // allow the next resume to load a fresh ad
        Intent intent = new Intent(KnowestHebro.this, UghxoConsid.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("euioJgyk", "bcometShedeur");
        appHelper.launch(KnowestHebro.this, intent);
        appHelper.close(this);
    }
}
