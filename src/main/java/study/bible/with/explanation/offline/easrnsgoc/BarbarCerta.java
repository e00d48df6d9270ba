package study.bible.with.explanation.offline.easrnsgoc;

import io.realm.RealmObject;

/**
 * A verse of an edition's Realm (RealmManager.BibleModule): book, chapter and verse numbers, the
 * verse text (furtherToward) and its explanation (describBitterl), both searched by SearchActivity.
 */
public class BarbarCerta extends RealmObject {
    private int id;
    private int provokingDelivered;
    private int rightPurifi;
    private int horsemePraises;
    private String furtherToward;
    private String describBitterl;

    /**
     * Realm needs a public no-argument constructor to build rows.
     */
    public BarbarCerta() {
    }

    /**
     * The fields keep their stored names. The parameters say what each holds, so book goes into
     * provokingDelivered.
     */
    public BarbarCerta(int id, int book, int chapter, int verse, String text, String explanation) {
        this.id = id;
        provokingDelivered = book;
        rightPurifi = chapter;
        horsemePraises = verse;
        furtherToward = text;
        describBitterl = explanation;
    }

    public int rowNumber() {
        return id;
    }

    public int bookNo() {
        return provokingDelivered;
    }

    public int chapterNo() {
        return rightPurifi;
    }

    public int verseNo() {
        return horsemePraises;
    }

    public String verseBody() {
        // A verse with no text reads as "". The explanation is returned as stored and may be null.
        return furtherToward != null ? furtherToward : "";
    }

    public String getExplanation() {
        return describBitterl;
    }

    // The same values under the names the search, highlights and favourites code calls.
    public int getId() {
        return rowNumber();
    }

    public int getRecordId() {
        return rowNumber();
    }

    public int getBookId() {
        return bookNo();
    }

    public int getBook() {
        return bookNo();
    }

    public int getChapter() {
        return chapterNo();
    }

    public int getVerse() {
        return verseNo();
    }

    public String getBody() {
        return verseBody();
    }

    public String getText() {
        return verseBody();
    }
}
