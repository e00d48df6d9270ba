package chapter;

import study.bible.with.explanation.offline.follyoda.LeprosyPoure;

/**
 * Writes a verse's highlight (0) in the "user" Realm. Picking a colour again works as a toggle, as
 * the reader shows it: a highlighted verse loses its highlight, another one gets the colour.
 */
public final class HighlightTask implements Runnable {

    private final LeprosyPoure activity;
    private final int book;
    private final int chapter;
    private final int verse;
    private final int color;
    private final int kind;

    public HighlightTask(LeprosyPoure activity, int book, int chapter, int verse, int color, int kind) {
        this.activity = activity;
        this.book = book;
        this.chapter = chapter;
        this.verse = verse;
        this.color = color;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0) {
            // Any current colour, even a different one, is cleared; only an unhighlighted verse
            // takes the new colour. Other kinds do nothing.
            FavoriteTask.updateUserData(book, chapter, verse,
                    row -> row.setHighlightColor(row.getHighlightColor() != 0 ? 0 : color));
        }
    }
}
