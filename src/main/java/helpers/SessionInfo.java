package helpers;

import study.bible.with.explanation.offline.taanacfrankin.AnalyticsTracker;

/** The analytics session the reader records when it opens a chapter. */
public final class SessionInfo {

    private SessionInfo() {
    }

    public static Long current() {
        // A boxed Long, so callers must allow for null.
        return AnalyticsTracker.INSTANCE.session;
    }
}
