/*
 * Plain, mutable holder for a title together with its book, verse and endVerse. int fields left
 * unset read as 0, and a null title reads back as an empty string.
 */
package study.bible.with.explanation.offline.model;

public class TitleEntry {

    private int book;
    private int verse;
    private int endVerse;
    private String title;

    public int getVerse() {
        return verse;
    }

    public int getEndVerse() {
        return endVerse;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setEndVerse(int endVerse) {
        this.endVerse = endVerse;
    }

    public int getBook() {
        return book;
    }

    public void setVerse(int verse) {
        this.verse = verse;
    }

    public String getTitle() {
        return (title != null) ? title : "";
    }

    public void setBook(int book) {
        this.book = book;
    }
}
