package runnables;

import study.bible.with.explanation.offline.follyoda.SearchActivity;

/** 14 (the only kind used): shows the keyboard for the search box. */
public final class DelayedRunnable implements Runnable {
    private final int kind;
    private final SearchActivity activity;

    public DelayedRunnable(int kind, SearchActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void run() {
        // kind is not read; every run shows the keyboard for searchInput.
        activity.appHelper.showKeyboard(activity, activity.searchInput);
    }
}
