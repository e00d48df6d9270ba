/*
 * Holds one search hit, filled in through setters: book id, chapter number, verse number and the
 * verse text. Until they are set, the numbers are 0 and the body is null. No constructor arguments
 * or checks exist.
 */
package study.bible.with.explanation.offline.model;

/** A verse the search found: its book, chapter and verse numbers and its text. */
public class VerseResult {
    private int bookId;
    private int chapter;
    private int verse;
    private String body;

    public int getBookId() {
        return bookId;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public int getChapter() {
        return chapter;
    }

    public void setChapter(int chapter) {
        this.chapter = chapter;
    }

    public int getVerse() {
        return verse;
    }

    public void setVerse(int verse) {
        this.verse = verse;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
