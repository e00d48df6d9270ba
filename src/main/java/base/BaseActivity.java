package base;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.AutoCompleteTextView;

import androidx.activity.OnBackPressedDispatcher;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import helpers.Fonts;
import helpers.PlaybackService;

import sheets.AdController;
import study.bible.with.explanation.offline.taanacfrankin.AnalyticsTracker;
import study.bible.with.explanation.offline.taanacfrankin.AppHelper;

/**
 * The base of every screen. The screens reach the same objects under several names; each group of
 * names below holds one object.
 */
public class BaseActivity extends AppCompatActivity {

    // One pool for every screen's background work. Screens hand it tasks that may outlive them
    // and never shut it down; its idle threads end after a minute.
    private static final ExecutorService BACKGROUND = Executors.newCachedThreadPool();

    /**
     * Both names reach the same shared pool; shutting either one down would stop every screen's
     * work.
     */
    public final ExecutorService executor = BACKGROUND;
    public final ExecutorService backgroundExecutor = BACKGROUND;

    /**
     * Singletons: every name in a group below points at one instance, so state set through one
     * name is seen through all.
     */
    public final AnalyticsTracker analytics = AnalyticsTracker.INSTANCE;

    public final AppHelper appHelper = AppHelper.INSTANCE;
    public final AppHelper helper = appHelper;
    public final AppHelper consentHelper = appHelper;
    public final AppHelper networkState = appHelper;
    public final AppHelper shortcuts = appHelper;
    public final AppHelper shortcutOpener = appHelper;
    public final AppHelper viewHelper = appHelper;
    public final AppHelper imageStyleHelper = appHelper;

    /** The reader's sheets and menus (one open at a time). */
    public final AdController adManager = new AdController();

    /** The screens' Bible data. */
    public final PlaybackService playbackService = PlaybackService.INSTANCE;
    public final PlaybackService verseRepository = playbackService;

    /** The app's on/off checks (ads.AdsPolicy = tools.Permissions); the remove-ads screen asks it before billing. */
    public final tools.Permissions adsPolicy = tools.Permissions.INSTANCE;


    /** The "BiblePreferences" file, set in onCreate. */
    public SharedPreferences prefs;
    public SharedPreferences preferences;
    /** The same file, taken lazily from Fonts by the screens that use these names. */
    public SharedPreferences fonts;
    /**
     * Not set here; these stay null until a screen fills them.
     */
    public SharedPreferences fontPrefs;
    public SharedPreferences settingsPrefs;

    /** This screen, set in onCreate. */
    public BaseActivity activity;
    public BaseActivity baseContext;
    public BaseActivity baseActivity;
    public BaseActivity hostActivity;
    public BaseActivity currentActivity;
    public Context activityContext;
    public Context hostContext;
    public Context pendingContext;
    public Context context;
    public Context appContext;

    /** Views some screens keep here once they have set their layout. */
    public RecyclerView recyclerView;
    public AutoCompleteTextView searchInput;
    public AutoCompleteTextView autoComplete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so fragments restored during it already find the preferences
        // and the context fields.
        prefs = preferences = getSharedPreferences(Fonts.PREFS_NAME, MODE_PRIVATE);
        activity = baseContext = baseActivity = hostActivity = currentActivity = this;
        activityContext = hostContext = pendingContext = context = this;
        // Unlike the fields above, this context outlives the screen.
        appContext = getApplicationContext();
        super.onCreate(savedInstanceState);
    }

    /**
     * These methods only pass on to the AppCompat call of the same meaning, so a screen can use
     * any of the names.
     */
    public void setToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
    }

    public void setupToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
    }

    public ActionBar getSupportBar() {
        return getSupportActionBar();
    }

    public ActionBar getAppActionBar() {
        return getSupportActionBar();
    }

    public ActionBar getActionBarCompat() {
        return getSupportActionBar();
    }

    public OnBackPressedDispatcher getBackDispatcher() {
        return getOnBackPressedDispatcher();
    }
}
