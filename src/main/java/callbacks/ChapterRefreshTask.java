package callbacks;

import study.bible.with.explanation.offline.activities.ChaptersActivity;

/** Shows the grid again (18) once the book's saved chapter changed, so that chapter is selected. */
public final class ChapterRefreshTask implements Runnable {

    private final int kind;
    private final ChaptersActivity activity;

    public ChapterRefreshTask(int kind, ChaptersActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void run() {
        // The task runs after it was posted, so a screen that is already closing is left alone;
        // other kinds do nothing.
        if (kind == 18 && !activity.isFinishing()) {
            activity.loadChapters(activity.baseContext, activity.bookIndex);
        }
    }
}
