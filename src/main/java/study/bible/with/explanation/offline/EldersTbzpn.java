/*
 * Android Application class that keeps process-wide state in static fields: thread pools, Realm
 * configurations with their ready flags, and many flags and counters the screens read and write.
 * onCreate does the light startup work on the main thread and hands a HeavyInitTask to the
 * executor along with the preferences. startHeavyInit holds the heavy startup work and runs at
 * most once per process. It opens Realm, registers the network monitor, settles ad consent, builds
 * the Volley queue, schedules delayed StartupJobs, registers a package receiver, enqueues a daily
 * worker and finally sets initialized. getRealm serves Realm instances by store name and depends
 * on initRealm having succeeded. onTrimMemory and onConfigurationChanged clear caches.
 */
package study.bible.with.explanation.offline;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.os.Looper;
import android.os.StrictMode;
import android.os.Trace;
import android.util.LruCache;
import android.webkit.WebView;

import androidx.lifecycle.ProcessLifecycleOwner;

import b.HeavyInitTask;

import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.profileinstaller.ProfileVerifier;

import com.android.volley.toolbox.Volley;

import g5.PackageChangeReceiver;

import com.google.common.util.concurrent.ListenableFuture;

import study.bible.with.explanation.offline.taanacfrankin.AppHelper;
import helpers.Fonts;
import hi.NetworkMonitor;

import ii.DeviceInfo;
import ii.AppScheduler;
import ii.AdsInitializerHolder;
import ii.AdsInitializer;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.exceptions.RealmError;
import io.realm.exceptions.RealmFileException;

import study.bible.with.explanation.offline.worker.NotificationWorker;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import androidx.lifecycle.Lifecycle;

import com.android.volley.RequestQueue;

import study.bible.with.explanation.offline.database.RealmManager;

import w9.MonitorReleaseTask;

import yh.NetworkListener;
import yh.StartupIdleHandler;
import yh.BannerHost;

import zh.SecondCacheReset;
import zh.ThirdCacheReset;
import zh.ResourceCache;
import zh.ResultsAdapter;
import zh.FourthCacheReset;

public class EldersTbzpn extends Application implements androidx.work.Configuration.Provider {
    /**
     * Pool with no core threads and a SynchronousQueue, so tasks are never queued: each execute
     * hands its task straight to an idle thread or starts a new one, up to 16. With all 16 busy,
     * the default abort policy makes execute throw RejectedExecutionException. Idle threads end
     * after 60 seconds.
     */
    public static final ThreadPoolExecutor executor = new ThreadPoolExecutor(0, 16, 60L, TimeUnit.SECONDS, new SynchronousQueue<Runnable>());
    public static final AppScheduler scheduler = new AppScheduler(2, 1);

    static {
        // Together with the next line, this lets idle scheduler threads, core threads included,
        // end after 60 seconds, so the scheduler holds no threads between its delayed startup
        // jobs.
        scheduler.setKeepAliveTime(60L, TimeUnit.SECONDS);
        scheduler.allowCoreThreadTimeOut(true);
    }

    /**
     * Built near the end of startHeavyInit and null before that, so callers that run early can see
     * null.
     */
    public static volatile RequestQueue volleyQueue;
    /**
     * Created in startHeavyInit, unregistered in onTerminate, and cleared and released off the
     * main thread on TRIM_MEMORY_COMPLETE.
     */
    public volatile NetworkMonitor networkMonitor;
    public final DeviceInfo helper = DeviceInfo.INSTANCE;

    public static final RealmManager realmManager = RealmManager.INSTANCE;

    /**
     * Set only when initRealm succeeds, so a failed attempt leaves it false and the next call
     * tries again.
     */
    public static volatile boolean realmInitialized;

    public static volatile long lastUpdate = 0L;

    /**
     * Set true as the last step of startHeavyInit. It stays false if Realm init fails (the process
     * exits) or if an earlier step throws.
     */
    public static final AtomicBoolean initialized = new AtomicBoolean(false);
    /**
     * Compare-and-set guard that lets only the first call of startHeavyInit do any work.
     */
    public static final AtomicBoolean startupStarted = new AtomicBoolean(false);

    /**
     * Weak references, so registered hosts can still be collected; removeListener also prunes
     * entries whose referent is gone.
     */
    public static final CopyOnWriteArrayList<WeakReference<BannerHost>> listeners = new CopyOnWriteArrayList<>();

    public static final Integer[] counters = {0, 0, 0, 0};

    public static final AtomicInteger activeCount = new AtomicInteger(0);
    public static final AtomicInteger pendingCount = new AtomicInteger(0);
    public static final AtomicInteger splashStopped = new AtomicInteger(0);

    public static final AtomicBoolean backupRunning = new AtomicBoolean(false);
    public static final AtomicBoolean syncRunning = new AtomicBoolean(false);

    public static volatile boolean consentAllowsAds = true;
    public static volatile boolean mainThreadFlag = true;
    public static volatile boolean readyFlag = true;
    public static String processName;
    public static Context appContext;
    public static EldersTbzpn instance;

    /**
     * Needs appContext, which attachBaseContext sets. The result ends with a separator, so callers
     * can append a file name directly.
     */
    public static String getFilesDirPath() {
        return appContext.getFilesDir().getAbsolutePath() + File.separator;
    }

    /**
     * Maps a store name to one of the static RealmConfiguration fields and opens it through
     * realmManager. It returns null when Realm could not be initialized, the name is null, the
     * matching configuration is null or its ready flag is false, or the manager reports the store
     * not ready. For example, getRealm("extras") while extrasDbReady is false returns null without
     * touching Realm. Only "user" is opened writable.
     */
    public static Realm getRealm(String config) {
        RealmConfiguration realmConfiguration;
        boolean readOnly;
        // initRealm runs first, so Realm is set up lazily on the first request from any thread
        // when startup has not done it yet.
        if (!initRealm() || config == null) {
            return null;
        }
        try {
            if (config.equals("user")) {
                if (userRealmConfig == null) {
                    return null;
                }
                realmConfiguration = userRealmConfig;
                readOnly = false;
            } else if (config.equals("extras")) {
                // The assignment inside the condition runs only when extrasDbReady is true,
                // because of short-circuiting. When the flag is false, the null return happens
                // before the configuration is read.
                if (!extrasDbReady || (realmConfiguration = extrasRealmConfig) == null) {
                    return null;
                }
                readOnly = true;
            } else if (config.equals("daily")) {
                if (dailyRealmConfig == null) {
                    return null;
                }
                realmConfiguration = dailyRealmConfig;
                readOnly = true;
            } else if (config.equals(appContext.getResources().getString(R.string.vjwmobBcjye))) {
                if (!bibleDbReady || bibleRealmConfig == null) {
                    return null;
                }
                realmConfiguration = bibleRealmConfig;
                readOnly = true;
            } else if (config.equals("extrasSecundaria")) {
                if (!secundariaDbReady || secundariaRealmConfig == null) {
                    return null;
                }
                realmConfiguration = secundariaRealmConfig;
                readOnly = true;
            } else {
                if (defaultRealmConfig == null) {
                    return null;
                }
                realmConfiguration = defaultRealmConfig;
                readOnly = true;
            }
            RealmManager manager = realmManager;
            // When the manager reports the store not ready, only the writable user store has its
            // files deleted before null is returned; the read-only stores are left on disk.
            if (!manager.isRealmReady(realmConfiguration, readOnly)) {
                if (!readOnly) {
                    manager.deleteRealmFiles(realmConfiguration);
                }
                return null;
            }
            return manager.getRealm(realmConfiguration);
        } catch (NullPointerException
                 | RealmError
                 | RealmFileException
                 | IllegalStateException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            return null;
        }
    }

    public static int[] swatchColors;
    public static volatile boolean lowRam = false;
    public static volatile boolean mainReady = false;
    public static volatile boolean lastLaunchStep = false;
    public static volatile int versionCode = 0;
    public static WeakReference<android.app.Dialog> settingsDialogRef;
    public static volatile int memoryThreshold;
    public static volatile boolean appOpenSkipped = false;
    public static volatile long lastBackupTime = 0;
    public static volatile boolean notificationsEnabled = false;
    public static volatile boolean highlightsEnabled = false;
    public static volatile long cacheTimestamp = 0;
    public static volatile long lastSyncTime = 0;
    public static volatile boolean appOpenLoading = false;
    public static volatile boolean tutorialDone = false;
    public static volatile boolean readingPlanActive = false;
    public static volatile boolean analyticsEnabled = false;
    public static volatile boolean verseOfDayLoaded = false;
    public static volatile boolean bookmarksLoaded = false;
    public static volatile boolean notesLoaded = false;
    public static volatile boolean searchReady = false;
    public static volatile boolean cacheWarm = false;
    public static volatile boolean fontScaled = false;
    public static volatile boolean internalAds = false;
    public static volatile boolean crashReported = false;
    public static volatile boolean syncPending = false;
    public static volatile boolean welcomeShown = false;
    public static volatile boolean trialActive = false;
    public static volatile boolean lowRamFirstRun = false;
    public static volatile int consentStatus = 0;
    public static volatile int sessionCount = 0;
    public static volatile int launchCount = 0;
    public static volatile long appOpenAdTime = 0;
    public static volatile long idleSince = 0;
    public static volatile boolean dataMigrated = false;
    public static volatile boolean setupDone = false;
    public static volatile boolean hasInstallerString = false;
    public static volatile boolean configLoaded = false;
    public static volatile boolean sdkStarted = false;
    public static volatile RealmConfiguration bibleRealmConfig = null;
    public static volatile RealmConfiguration extrasRealmConfig = null;
    public static volatile RealmConfiguration secundariaRealmConfig = null;
    public static volatile RealmConfiguration userRealmConfig = null;
    public static volatile RealmConfiguration dailyRealmConfig = null;
    public static volatile RealmConfiguration defaultRealmConfig = null;
    public static volatile long lastLaunchAttempt = 0;
    public static volatile boolean purchased = false;
    public static volatile int installCount = 0;
    public static volatile boolean adsLoaded = false;
    public static volatile boolean backupDone = false;
    public static volatile boolean fontsLoaded = false;
    public static volatile boolean adConsentGiven = false;
    public static volatile boolean userDbReady = false;
    public static volatile boolean bibleDbReady = false;
    public static volatile boolean extrasDbReady = false;
    public static volatile boolean dailyDbReady = false;
    public static volatile boolean secundariaDbReady = false;

    public static String userDbName;
    public static String pendingSearchQuery;
    public static String extrasDbName;
    public static String pendingSearchMode;
    // The older card screen (PlaguesAfrai) checks these before checkNotification and initConfig;
    // nothing sets them, so both run on each of its starts.
    public static volatile boolean notificationChecked, configInitialized;

    // Flags and counters the screens keep here under their own names.
    public static final AtomicInteger actionCount = new AtomicInteger(0);
    public static volatile boolean adOnEveryAction = false;
    public static volatile long lastAdTime = 0;
    public static volatile long appOpenLoadStart = 0;
    public static volatile boolean readerActive = false;
    public static volatile boolean keepReaderActive = false;
    public static volatile boolean openedFromDaily = false;
    public static volatile boolean commentsDisabled = false;
    public static volatile boolean showPurchaseDialog = false;
    public static volatile int lastOrientation = 0;
    public static volatile int counter = 0;
    public static volatile int screenState = 0;
    public static String textVariant;
    // The older (SQLite) screens' flags and counters, which they name WildernHereb's.
    public static volatile boolean isInitialized, isSetUp, splashStarted, forwardEnabled;
    public static volatile boolean firstSetupDone, secondSetupDone, adsInitialized, analyticsInitialized;
    public static volatile boolean admobEnabled, facebookEnabled;
    public static volatile int stopState, backPressCount, openCount;
    public static volatile android.location.Location location;

    /** How often the app has been started, as the older splash counts it ("timesApp"). */
    public int getCount() {
        // Reads the stored "timesApp" count and gives 0 when it was never written.
        return AppHelper.getPreferences(this, null).getInt("timesApp", 0);
    }

    /** The reader's session (helpers.SessionInfo), kept for the process. */
    public static volatile Object session;

    /** The reader calls it when it pauses; idleSince keeps the time. */
    public static void trackPause(Activity activity) {
        // Stores the wall-clock time in milliseconds at which the reader paused.
        idleSince = System.currentTimeMillis();
    }

    /** The application, for the code that knows it as BibleApp. */
    public static EldersTbzpn getInstance() {
        return instance;
    }

    @Override
    public androidx.work.Configuration getWorkManagerConfiguration() {
        // Because the class implements Configuration.Provider, WorkManager takes its configuration
        // from here when it initializes on demand. A default configuration is built on each call.
        return new androidx.work.Configuration.Builder().build();
    }

    /**
     * Returns the cached name when one is set. On API 28 and above it asks Application directly.
     * Below that it scans the running processes for one whose pid matches this process. A null
     * context, a missing ActivityManager or no match gives null and caches nothing, so a later
     * call tries again.
     */
    public static String getProcessName(Context context) {
        String cached = processName;
        if (cached != null) {
            return cached;
        }
        if (Build.VERSION.SDK_INT >= 28) {
            String currentProcessName = Application.getProcessName();
            processName = currentProcessName;
            return currentProcessName;
        } else if (context == null) {
            return null;
        } else {
            // "activity" is the value of Context.ACTIVITY_SERVICE.
            ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
            if (activityManager == null) {
                return null;
            }
            List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
            if (runningAppProcesses != null) {
                for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : runningAppProcesses) {
                    if (runningAppProcessInfo != null && runningAppProcessInfo.pid == android.os.Process.myPid()) {
                        String foundName = runningAppProcessInfo.processName;
                        processName = foundName;
                        return foundName;
                    }
                }
            }
            return null;
        }
    }

    /**
     * Collects every entry that points at the listener, duplicates included, plus every cleared
     * entry, then removes them all with one removeAll. That means a single copy of the
     * copy-on-write array instead of one copy per removal. When nothing matches, the list is not
     * touched.
     */
    public static void removeListener(BannerHost listener) {
        ArrayList arrayList = new ArrayList();
        for (WeakReference<BannerHost> weakReference : listeners) {
            if (weakReference.get() == null || weakReference.get() == listener) {
                arrayList.add(weakReference);
            }
        }
        if (arrayList.isEmpty()) {
            return;
        }
        listeners.removeAll(arrayList);
    }

    /**
     * Fast path once realmInitialized is set. Otherwise it runs Realm.init and then loads the
     * store configurations, in that order. Any Throwable is recorded and gives false with the flag
     * left unset. The trace section is closed in finally, so every path keeps sections balanced.
     */
    public static boolean initRealm() {
        if (realmInitialized) {
            return true;
        }
        Trace.beginSection("LBrealmInit");
        try {
            Realm.init(appContext);
            realmManager.loadRealmConfigs(appContext);
            realmInitialized = true;
            return true;
        } catch (Throwable th) {
            FirebaseCrashlytics.getInstance().recordException(th);
            return false;
        } finally {
            Trace.endSection();
        }
    }

    @Override
    public final void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        appContext = this;
        instance = this;
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        this.helper.cache.clear();
        AppHelper.INSTANCE.colorCache.clear();
        ResourceCache.r = false;
        ResourceCache.j = null;
        ResourceCache.k = null;
        ResourceCache.l = null;
        ResourceCache.m = null;
        zh.FirstCacheReset.clear();
        ResultsAdapter.clearBookNames();
        SecondCacheReset.clear();
        ThirdCacheReset.clear();
        FourthCacheReset.clear();
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        // StrictMode checks are switched on only in debuggable builds.
        if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectAll().penaltyLog().penaltyDropBox().penaltyFlashScreen().build());
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectActivityLeaks().detectLeakedSqlLiteObjects().detectLeakedClosableObjects().detectLeakedRegistrationObjects().detectFileUriExposure().penaltyLog().build());
        }
        if (scheduler != null) {
            Trace.beginSection("UTmarkDexoptEarly");
            try {
                // Asks for the app's ART compilation status without waiting. The listener runs on
                // the scheduler when the future completes, and a failure to start the query is
                // only recorded.
                ListenableFuture<ProfileVerifier.CompilationStatus> future = ProfileVerifier.getCompilationStatusAsync();
                future.addListener(new ai.ProfileStatusListener(9, future), scheduler);
            } catch (Throwable th) {
                FirebaseCrashlytics.getInstance().recordException(th);
            } finally {
                Trace.endSection();
            }
        }
        Trace.beginSection("LBinitMMKV");
        try {
            Fonts.init(this);
        } finally {
            Trace.endSection();
        }
        memoryThreshold = 10000;
        Trace.beginSection("LBsetCompatVector");
        try {
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        } finally {
            Trace.endSection();
        }
        appContext = getApplicationContext();
        instance = this;
        // consentStatus and purchased are reset before the preferences are read. If the
        // preferences are null, both keep these defaults.
        consentStatus = 0;
        purchased = false;
        if (!executor.isShutdown()) {
            // Submitted only while the executor is running; execute on a shut-down pool would be
            // rejected.
            executor.execute(new ci.StartupJob(12));
        }
        Trace.beginSection("LBGetBiblePref");
        SharedPreferences sharedPreferences = null;
        try {
            sharedPreferences = Fonts.getPreferences();
        } finally {
            Trace.endSection();
        }
        if (!executor.isShutdown()) {
            // The preferences handed over here may be null; the later null checks in
            // startHeavyInit cover that case.
            executor.execute(new HeavyInitTask(20, this, sharedPreferences));
        }
        if (sharedPreferences != null) {
            Trace.beginSection("LBdefaultNightMode");
            try {
                // The default 1 is AppCompatDelegate.MODE_NIGHT_NO, used when "modType" was never
                // stored.
                AppCompatDelegate.setDefaultNightMode(sharedPreferences.getInt("modType", 1));
            } finally {
                Trace.endSection();
            }
            purchased = sharedPreferences.getBoolean("isPurchased", false);
        }
        // Any non-empty value in this string resource sets hasInstallerString; an empty one leaves
        // it false.
        if (!appContext.getResources().getString(R.string.iicdhNkicu).isEmpty()) {
            hasInstallerString = true;
        }
        registerActivityLifecycleCallbacks(new yh.LifecycleCallbacks(this, sharedPreferences));
        Lifecycle registry = ProcessLifecycleOwner.get().getLifecycle();
        yh.ProcessObserver observer = new yh.ProcessObserver();
        observer.a = true;
        registry.addObserver(observer);
    }

    @Override
    public final void onTerminate() {
        // The network monitor is unregistered here only if one was created. Android calls
        // onTerminate only on emulated processes, never on production devices.
        NetworkMonitor monitor = this.networkMonitor;
        if (monitor != null) {
            monitor.unregister();
        }
        super.onTerminate();
    }

    @Override
    public final void onTrimMemory(final int i) {
        try {
            super.onTrimMemory(i);
        } catch (Exception ignored) {
        }
        try {
            FirebaseCrashlytics.getInstance().setCustomKey("last_trim_level", i);
        } catch (Throwable ignored) {
        }
        // TRIM_MEMORY_RUNNING_LOW or TRIM_MEMORY_RUNNING_CRITICAL switches lowRam on once and
        // persists "wbytForced". Once lowRam is true, this branch no longer writes the preference.
        if ((i == TRIM_MEMORY_RUNNING_LOW || i == TRIM_MEMORY_RUNNING_CRITICAL) && !lowRam) {
            lowRam = true;
            SharedPreferences d = AppHelper.getPreferences();
            if (d != null) {
                d.edit().putBoolean("wbytForced", true).apply();
            }
        }
        // TRIM_MEMORY_MODERATE is 60, so only MODERATE (60) and COMPLETE (80) empty the typeface
        // cache. The RUNNING levels (5, 10, 15), UI_HIDDEN (20) and BACKGROUND (40) leave it
        // alone.
        if (i >= TRIM_MEMORY_MODERATE) {
            LruCache lruCache = AppHelper.typefaceCache;
            if (lruCache != null) {
                lruCache.evictAll();
            }
        }
        // Only TRIM_MEMORY_COMPLETE releases the network monitor. The field is cleared before the
        // release is submitted, so later trims and onTerminate skip it. If the executor is shut
        // down, the method returns with the field already cleared.
        if (i < TRIM_MEMORY_COMPLETE || this.networkMonitor == null) {
            return;
        }
        final NetworkMonitor monitor = this.networkMonitor;
        this.networkMonitor = null;
        if (executor.isShutdown()) {
            return;
        }
        executor.execute(new MonitorReleaseTask(7, monitor));
    }

    /**
     * May run on any thread; the compare-and-set lets only its first call proceed.
     */
    public final void startHeavyInit(SharedPreferences sharedPreferences) {
        if (!startupStarted.compareAndSet(false, true)) {
            return;
        }
        // The thread runs at default priority during Realm setup and drops to background priority
        // once Realm is ready.
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_DEFAULT);
        Trace.beginSection("LBheavyLowRam");
        try {
            if (DeviceInfo.isLowRamDevice(this)) {
                lowRam = true;
            }
        } finally {
            Trace.endSection();
        }
        Trace.beginSection("LBheavyRealmInit");
        try {
            // If Realm cannot be initialized, the thread waits two seconds and then ends the whole
            // process with System.exit(0). An interrupt during the wait is restored rather than
            // swallowed.
            if (!initRealm()) {
                try {
                    Thread.sleep(2000L);
                } catch (InterruptedException ignored) {
                    Thread.currentThread().interrupt();
                }
                System.exit(0);
                return;
            }
        } finally {
            Trace.endSection();
        }
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        Context applicationContext = getApplicationContext();
        NetworkListener networkListener = new NetworkListener(this, 1);
        this.networkMonitor = new NetworkMonitor(applicationContext, networkListener);
        NetworkMonitor monitor = this.networkMonitor;
        // The monitor's connectivity manager and lock are read once here; the locked block below
        // uses both.
        ConnectivityManager connectivityManager = monitor.connectivity;
        ReentrantLock reentrantLock = monitor.lock;
        // The lock and the registered flag make the network callback registration happen at most
        // once for this monitor. The flag is set only after registration succeeds, so a failed
        // attempt can be repeated.
        reentrantLock.lock();
        try {
            if (!monitor.registered) {
                boolean callbackRegistered = false;
                try {
                    connectivityManager.registerDefaultNetworkCallback(monitor.callback);
                    callbackRegistered = true;
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
                if (callbackRegistered) {
                    Network activeNetwork = connectivityManager.getActiveNetwork();
                    NetworkCapabilities networkCapabilities = activeNetwork != null ? connectivityManager.getNetworkCapabilities(activeNetwork) : null;
                    // With NET_CAPABILITY_VALIDATED, the initial state counts as
                    // online only if the active network has been validated, not merely connected.
                    monitor.setOnline(networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED));
                    monitor.registered = true;
                }
            }
        } finally {
            reentrantLock.unlock();
        }
        Trace.beginSection("LBheavyProcName");
        String currentProcessName;
        try {
            // On API 28 and above the name comes straight from Application; below that, from the
            // pid-matching lookup, which may return null.
            currentProcessName = Build.VERSION.SDK_INT >= 28 ? Application.getProcessName() : getProcessName(this);
        } finally {
            Trace.endSection();
        }
        // Android 9 and above need a distinct WebView data directory in each process that uses
        // WebView, and the suffix must be set before any WebView is created in that process. The
        // main process keeps the default directory.
        if (Build.VERSION.SDK_INT >= 28 && currentProcessName != null && !getPackageName().equals(currentProcessName)) {
            Trace.beginSection("LBheavyWVfix");
            try {
                WebView.setDataDirectorySuffix(currentProcessName);
            } finally {
                Trace.endSection();
            }
        }
        if (sharedPreferences != null) {
            // The stored "internal_ads" value wins; the resource value is only the fallback. Only
            // the value 1 turns internalAds on. With null preferences, internalAds keeps its
            // previous value.
            internalAds = sharedPreferences.getInt("internal_ads", AppHelper.parseInt(0, appContext.getString(R.string.vwdpbhGilga))) == 1;
        }
        if (getPackageName().equals(currentProcessName) && internalAds) {
            // The idle handler is added only in the main process, and runs when the main looper
            // next has no messages to handle.
            Looper.getMainLooper().getQueue().addIdleHandler(new StartupIdleHandler(this));
        }
        Trace.beginSection("LBprelPkgManager");
        try {
            this.helper.d(appContext);
            DeviceInfo.l(appContext);
            this.helper.h(appContext);
        } finally {
            Trace.endSection();
        }
        Trace.beginSection("LBisEUCountry");
        boolean isEuCountry;
        try {
            isEuCountry = AppHelper.isInEea(appContext);
        } finally {
            Trace.endSection();
        }
        // Outside the EEA, consent is treated as granted: 1 is stored and used. Inside the EEA,
        // the stored status is read, and 0 is used when none was stored. With null preferences,
        // consentStatus keeps the value set in onCreate.
        if (sharedPreferences != null) {
            if (isEuCountry) {
                consentStatus = sharedPreferences.getInt("consentStatus", 0);
            } else {
                sharedPreferences.edit().putInt("consentStatus", 1).apply();
                consentStatus = 1;
            }
        }
        // Only status 1 or 3 enables ads here. The ad SDKs start only in the main process, and
        // only when the app was not purchased. No branch here sets consentAllowsAds to false.
        if (consentStatus == 3 || consentStatus == 1) {
            consentAllowsAds = true;
            if (currentProcessName != null && currentProcessName.equals(appContext.getPackageName()) && !purchased) {
                AdsInitializer sdkStarter = AdsInitializerHolder.INSTANCE;
                Trace.beginSection("LBstartSDKs");
                try {
                    sdkStarter.start(appContext);
                } finally {
                    Trace.endSection();
                }
            }
        }
        // This stored flag can only switch adConsentGiven on; a false or missing value leaves it
        // unchanged.
        if (sharedPreferences != null && sharedPreferences.getBoolean("mgdtcAxletr", false)) {
            adConsentGiven = true;
        }
        Trace.beginSection("LBsSLQueue");
        try {
            volleyQueue = Volley.newRequestQueue(appContext);
        } finally {
            Trace.endSection();
        }
        // Delays count from this point: 5 seconds (not on low-RAM devices), 10 seconds (API 26 to
        // 32 only), then 180, 20, 25 and 30 seconds. Each job is skipped if the scheduler is shut
        // down.
        if (!lowRam && !scheduler.isShutdown()) {
            scheduler.schedule(new ci.StartupJob(15), 5L, TimeUnit.SECONDS);
        }
        if (Build.VERSION.SDK_INT >= 26 && Build.VERSION.SDK_INT < 33) {
            if (!scheduler.isShutdown()) {
                scheduler.schedule(new ci.StartupJob(16), 10L, TimeUnit.SECONDS);
            }
        }
        Trace.beginSection("LBregPKRec");
        try {
            PackageChangeReceiver packageReceiver = new PackageChangeReceiver(3, this);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.intent.action.PACKAGE_ADDED");
            intentFilter.addAction("android.intent.action.PACKAGE_REMOVED");
            // Package added and removed broadcasts carry a package: data URI, so without this
            // scheme the filter would match none of them.
            intentFilter.addDataScheme("package");
            if (Build.VERSION.SDK_INT >= 33) {
                // From API 33 a receiver registered at runtime takes an export flag.
                // RECEIVER_NOT_EXPORTED keeps other apps from sending to it, while system
                // broadcasts such as these are still delivered.
                registerReceiver(packageReceiver, intentFilter, RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(packageReceiver, intentFilter);
            }
        } finally {
            Trace.endSection();
        }
        if (!scheduler.isShutdown()) {
            scheduler.schedule(new ci.StartupJob(17), 180L, TimeUnit.SECONDS);
        }
        if (!scheduler.isShutdown()) {
            scheduler.schedule(new ci.StartupJob(18), 20L, TimeUnit.SECONDS);
        }
        if (!scheduler.isShutdown()) {
            scheduler.schedule(new ci.StartupJob(19), 25L, TimeUnit.SECONDS);
        }
        if (!scheduler.isShutdown()) {
            scheduler.schedule(new ci.StartupJob(13), 30L, TimeUnit.SECONDS);
        }
        try {
            TimeUnit timeUnit = TimeUnit.HOURS;
            // Once a day, as the daily alarms the worker sets.
            PeriodicWorkRequest workRequest = new PeriodicWorkRequest.Builder(NotificationWorker.class, 24, timeUnit).build();
            WorkManager workManager = WorkManager.getInstance(getApplicationContext());
            String packageName = getPackageName();
            ExistingPeriodicWorkPolicy policy = ExistingPeriodicWorkPolicy.KEEP;
            // The package name serves as the unique work name. With KEEP, a worker already
            // enqueued keeps its schedule instead of being replaced on every launch.
            workManager.enqueueUniquePeriodicWork(packageName, policy, workRequest);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        // Reached only after Realm opened and every earlier step returned normally.
        initialized.set(true);
    }
}
