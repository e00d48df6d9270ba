package study.bible.with.explanation.offline.easrnsgoc;

/**
 * A book of the Bible: its number (the id the screens and preferences use), its code (the book
 * number of the edition's verse rows), name, chapter count and category. A plain class: it is in no
 * Realm module.
 */
public class FatheRakem {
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

    public String vsingingStron() {
        return name;
    }

    public int pbkphiThrust() {
        return code;
    }

    public int adozcCounten() {
        return chapterCount;
    }

    public int ukingGtzof() {
        return category;
    }

    // The same values under the names the reader, chapters, alarm and list code calls.
    public int getBookId() {
        return id;
    }

    public String getName() {
        return vsingingStron();
    }

    public String getBookName() {
        return vsingingStron();
    }

    public int getPosition() {
        return pbkphiThrust();
    }

    public int getBookCode() {
        return pbkphiThrust();
    }

    public int getChapterCount() {
        return adozcCounten();
    }

    public int getCategory() {
        return ukingGtzof();
    }

    public int getNumber() {
        return ukingGtzof();
    }
}
