package study.bible.with.explanation.offline.easrnsgoc;

/**
 * A book of the Bible: its number (the id the screens and preferences use), its code (the book
 * number of the edition's verse rows), name, chapter count and category. A plain class: it is in no
 * Realm module.
 */
public class FatheRakem {
    /**
     * All final: a book never changes once built.
     */
    private final int id;
    private final int code;
    private final String name;
    private final int chapterCount;
    private final int category;

    public FatheRakem(int id, int code, String name, int chapterCount, int category) {
        this.id = id;
        this.code = code;
        this.name = name;
        this.chapterCount = chapterCount;
        this.category = category;
    }

    public String bookTitle() {
        return name;
    }

    public int codeNo() {
        return code;
    }

    public int chapterTotal() {
        return chapterCount;
    }

    public int bookGroup() {
        return category;
    }

    // The same values under the names the reader, chapters, alarm and list code calls.
    public int getBookId() {
        return id;
    }

    public String getName() {
        return bookTitle();
    }

    public String getBookName() {
        return bookTitle();
    }

    /**
     * Returns the code, not the id.
     */
    public int getPosition() {
        return codeNo();
    }

    public int getBookCode() {
        return codeNo();
    }

    public int getChapterCount() {
        return chapterTotal();
    }

    public int getCategory() {
        return bookGroup();
    }

    /**
     * Returns the category, not the id or the code.
     */
    public int getNumber() {
        return bookGroup();
    }
}
