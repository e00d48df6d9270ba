/*
 * Holds one list row's verse position, plain text, shown text and category, on top of the note,
 * highlight and favourite it inherits from AbatedEagles. Each field has one assign method; every
 * set method forwards to one of them, with several names sharing a field, so whichever name a list
 * calls, the value lands in the same place. The getters read the position and the shown text.
 */
package study.bible.with.explanation.offline.easrnsgoc;

/** A verse shown in the notes, highlights or favourites list, built from an edition's verse. */
public class SepulchDaugh extends AbatedEagles {
    private int id;
    private int book;
    private int chapter;
    private int verse;
    private String text;
    /**
     * A CharSequence, so it can carry styling that the plain text String cannot.
     */
    private CharSequence formattedText;
    private int category;

    public void assignId(int id) {
        this.id = id;
    }

    public void assignVerse(int verse) {
        this.verse = verse;
    }

    public void assignChapter(int chapter) {
        this.chapter = chapter;
    }

    public void assignBook(int book) {
        this.book = book;
    }

    public void assignText(String text) {
        this.text = text;
    }

    public void assignFormattedText(CharSequence formattedText) {
        this.formattedText = formattedText;
    }

    public void assignCategory(int category) {
        this.category = category;
    }

    public int bookNo() {
        return book;
    }

    public int chapterNo() {
        return chapter;
    }

    public int verseNo() {
        return verse;
    }

    // The same setters under the names the highlights and favourites lists call.
    public void setId(int id) {
        assignId(id);
    }

    /**
     * Writes the same id as setId, so whichever of the two is called last wins.
     */
    public void setRecordId(int id) {
        assignId(id);
    }

    public void setVerse(int verse) {
        assignVerse(verse);
    }

    public void setChapter(int chapter) {
        assignChapter(chapter);
    }

    public void setBook(int book) {
        assignBook(book);
    }

    public void setText(String text) {
        assignText(text);
    }

    public void setBody(String text) {
        assignText(text);
    }

    public void setFormattedText(CharSequence formattedText) {
        assignFormattedText(formattedText);
    }

    public void setFormattedBody(CharSequence formattedText) {
        assignFormattedText(formattedText);
    }

    public void setCategory(int category) {
        assignCategory(category);
    }

    /**
     * Writes the same category field as setCategory, not the book.
     */
    public void setBookNumber(int category) {
        assignCategory(category);
    }

    /** The verse text as the lists show it. */
    public CharSequence getFormattedText() {
        // Null until a list sets it; there is no fallback to the plain text.
        return formattedText;
    }
}
