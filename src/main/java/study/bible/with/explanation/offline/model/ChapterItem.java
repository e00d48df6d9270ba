/*
 * Plain holder for one chapter entry: its number, a bookmark flag, a title and a label. Both
 * string getters return an empty string in place of null, so callers can use them without null
 * checks.
 */
package study.bible.with.explanation.offline.model;

public class ChapterItem {
    private String label;
    private boolean bookmarked;
    private int chapter;
    private String title;

    /**
     * The argument order (chapter, bookmarked, title, label) differs from the field order. The
     * toChapterItem methods in this package pass their subtitle as the title argument.
     */
    public ChapterItem(int chapter, boolean bookmarked, String title, String label) {
        this.chapter = chapter;
        this.bookmarked = bookmarked;
        this.title = title;
        this.label = label;
    }

    public String getLabel() {
        return (label == null) ? "" : label;
    }

    public void setBookmarked(boolean bookmarked) {
        this.bookmarked = bookmarked;
    }

    public boolean isBookmarked() {
        return bookmarked;
    }

    public int getChapter() {
        return chapter;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getTitle() {
        return (title == null) ? "" : title;
    }

    public void setChapter(int chapter) {
        this.chapter = chapter;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
