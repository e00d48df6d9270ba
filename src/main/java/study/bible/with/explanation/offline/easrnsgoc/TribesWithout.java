package study.bible.with.explanation.offline.easrnsgoc;

import io.realm.RealmObject;

/**
 * A verse's user data in the "user" Realm (RealmManager.UserModule): its note, highlight colour
 * (0 for none) and favourite mark. The query field names are the ones the screens query.
 */
public class TribesWithout extends RealmObject {
    private int provokingDelivered;
    private int rightPurifi;
    private int horsemePraises;
    private String whatsoevGenerati;
    private int neitherSepulch;
    /**
     * A Boolean, so a stored row may hold null, which isFavorite reads as not a favourite.
     */
    private Boolean orderiPledge;

    /**
     * Realm needs a public no-argument constructor to build rows.
     */
    public TribesWithout() {
    }

    public TribesWithout(int book, int chapter, int verse, String note, int highlight, boolean favorite) {
        provokingDelivered = book;
        rightPurifi = chapter;
        horsemePraises = verse;
        whatsoevGenerati = note;
        neitherSepulch = highlight;
        orderiPledge = favorite;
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

    public String userNote() {
        // A null note reads as "".
        return whatsoevGenerati != null ? whatsoevGenerati : "";
    }

    public int markNumber() {
        return neitherSepulch;
    }

    // The same values under the names the highlights, favourites and reader code calls.
    public int getBook() {
        return bookNo();
    }

    public int getChapter() {
        return chapterNo();
    }

    public int getVerse() {
        return verseNo();
    }

    public String getNote() {
        return userNote();
    }

    /**
     * getHighlightCount, getNumber and getHighlightColor all return the highlight colour, 0 for
     * none.
     */
    public int getHighlightCount() {
        return markNumber();
    }

    public int getNumber() {
        return markNumber();
    }

    public int getHighlightColor() {
        return markNumber();
    }

    public boolean isFavorite() {
        return Boolean.TRUE.equals(orderiPledge);
    }

    public void setNote(String note) {
        // Stored as given, null included; userNote reads null as "".
        whatsoevGenerati = note;
    }

    public void setHighlightColor(int color) {
        neitherSepulch = color;
    }

    public void setFavorite(boolean favorite) {
        orderiPledge = favorite;
    }
}
