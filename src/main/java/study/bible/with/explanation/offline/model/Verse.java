/*
 * Carries one verse for display. The place and the text are fixed when it is built. The header,
 * explanation, note, highlight, favourite mark and label are set afterwards. getUserData packs the
 * user's fields into an immutable VerseUserData.
 */
package study.bible.with.explanation.offline.model;

/**
 * A verse as the reader shows it: its place, text, section header, explanation and the user's
 * data for it.
 */
public class Verse {

    private final int bookCode;
    private final int chapter;
    /**
     * Boxed from the int constructor argument, so it is never null for objects built here.
     */
    private final Integer verseNumber;
    private final String text;
    private String headerText;
    private CharSequence comment;
    /**
     * Starts empty, and setNote turns null into "", so getNote never returns null.
     */
    private String note = "";
    private int highlightColor;
    private boolean favorite;
    private String label;

    public Verse(int bookCode, int chapter, int verseNumber, String text) {
        this.bookCode = bookCode;
        this.chapter = chapter;
        this.verseNumber = verseNumber;
        this.text = text;
    }

    public int getBookCode() {
        return bookCode;
    }

    /**
     * Returns the same value as getBookCode.
     */
    public int getBookPosition() {
        return bookCode;
    }

    public int getChapter() {
        return chapter;
    }

    /**
     * Returns the same value as getChapter.
     */
    public int getChapterNumber() {
        return chapter;
    }

    public Integer getVerseNumber() {
        return verseNumber;
    }

    public String getText() {
        return text;
    }

    public String getHeaderText() {
        return headerText;
    }

    public void setHeaderText(String headerText) {
        this.headerText = headerText;
    }

    public CharSequence getComment() {
        return comment;
    }

    public void setComment(CharSequence comment) {
        this.comment = comment;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note != null ? note : "";
    }

    public int getHighlightColor() {
        return highlightColor;
    }

    public void setHighlightColor(int highlightColor) {
        this.highlightColor = highlightColor;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Builds a new snapshot on each call, so setters called later do not change an object already
     * returned. The label has no getter and is read only through this method.
     */
    public VerseUserData getUserData() {
        return new VerseUserData(note, highlightColor, favorite, label);
    }
}
