package messages;

import study.bible.with.explanation.offline.follyoda.SearchActivity;
import study.bible.with.explanation.offline.taanacfrankin.AppHelper;

/** Shows a message (a string resource) over the search screen; 2 is the kind of message passed on. */
public final class MessageRunnable implements Runnable {
    private final int message;
    private final int kind;
    private final SearchActivity activity;

    public MessageRunnable(int message, int kind, SearchActivity activity) {
        this.message = message;
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void run() {
        // The string is looked up at run time, so the activity must still be alive when this runs.
        AppHelper.showMessage(activity, activity.contentView, activity.getString(message), "LONG", kind);
    }
}
