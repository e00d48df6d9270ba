/*
 * Sorts verse results into reading order: book id first, then chapter, then verse, each used only
 * when the earlier ones tie.
 */
package search;

import java.util.Comparator;

import study.bible.with.explanation.offline.model.VerseResult;

/** Orders search results; 0 (the only kind used): by book, chapter and verse. */
public final class ResultComparator implements Comparator<VerseResult> {
    private final int kind;

    public ResultComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(VerseResult a, VerseResult b) {
        // Example: chapter 3 verse 5 against chapter 3 verse 12 of one book ties twice, so the
        // verse compare decides and verse 5 comes first.
        int order = Integer.compare(a.getBookId(), b.getBookId());
        if (order == 0) {
            order = Integer.compare(a.getChapter(), b.getChapter());
        }
        return order != 0 ? order : Integer.compare(a.getVerse(), b.getVerse());
    }
}
