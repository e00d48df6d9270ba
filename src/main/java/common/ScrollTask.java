/*
 * Scrolls the chapters grid to a chapter's cell, for posting once the grid exists.
 */
package common;

import androidx.recyclerview.widget.RecyclerView;

import study.bible.with.explanation.offline.activities.ChaptersActivity;

/** Scrolls the chapter grid (3) to a chapter once the grid has laid out. */
public final class ScrollTask implements Runnable {

    private final int chapter;
    private final int kind;
    private final ChaptersActivity activity;

    public ScrollTask(int chapter, int kind, ChaptersActivity activity) {
        this.chapter = chapter;
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void run() {
        RecyclerView grid = activity.recyclerView;
        // Chapters count from 1 and grid positions from 0, so chapter 5 scrolls to position 4; a
        // chapter of 0 or less, a missing grid or any other kind does nothing.
        if (kind == 3 && grid != null && chapter > 0) {
            grid.scrollToPosition(chapter - 1);
        }
    }
}
