package study.bible.with.explanation.offline.taanacfrankin;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/**
 * The app's analytics wrapper (events as category, action and label; screens; sessions). No
 * analytics service is served, so everything is only written to the log. Screens reach it as
 * {@code INSTANCE} or {@code instance}, or through the base activity's {@code analytics}; where
 * callers name one method differently, the other names hand on to the one that does the work.
 */
public final class AnalyticsTracker {

    private static final String TAG = "Analytics";

    public static final AnalyticsTracker INSTANCE = new AnalyticsTracker();
    public static final AnalyticsTracker instance = INSTANCE;

    /** Start time of the current session; null until {@link #startSession(Context)} has run. */
    public volatile Long session;

    private AnalyticsTracker() {
    }

    /**
     * Every event overload ends here. A null part is logged as "null" by string concatenation.
     */
    public void logEvent(String category, String action, String label) {
        Log.i(TAG, "event " + category + " / " + action + " / " + label);
    }

    public void trackEvent(String category, String action, String label) {
        logEvent(category, action, label);
    }

    public void log(String category, String action, String label) {
        logEvent(category, action, label);
    }

    /**
     * The context is not used; these overloads only pass the three texts on.
     */
    public void logEvent(Context context, String category, String action, String label) {
        logEvent(category, action, label);
    }

    public void trackEvent(Context context, String category, String action, String label) {
        logEvent(category, action, label);
    }

    public void sendEvent(Context context, String category, String action, String label) {
        logEvent(category, action, label);
    }

    public void track(Context context, String category, String action, String label) {
        logEvent(category, action, label);
    }

    /**
     * The activity is not used; only the screen name is logged.
     */
    public void logScreen(String screen, Activity activity) {
        Log.i(TAG, "screen " + screen);
    }

    public void trackScreen(String screen, Activity activity) {
        logScreen(screen, activity);
    }

    /** The splash screen's screen report. */
    public void logEvent(String screen, Activity activity) {
        logScreen(screen, activity);
    }

    /**
     * Same as logScreen(String, Activity) with the arguments in the other order.
     */
    public void logScreen(Activity activity, String screen) {
        logScreen(screen, activity);
    }

    public void trackScreen(Activity activity, String screen) {
        logScreen(screen, activity);
    }

    public void sendScreen(Activity activity, String screen) {
        logScreen(screen, activity);
    }

    /**
     * Overwrites any earlier start time. updateSession leaves the start time as it is.
     */
    public void startSession(Context context) {
        session = System.currentTimeMillis();
        Log.i(TAG, "session started");
    }

    public void updateSession(Context context) {
        Log.i(TAG, "session updated");
    }
}
