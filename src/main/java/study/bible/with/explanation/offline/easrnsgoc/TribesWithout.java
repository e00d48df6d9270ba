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
    private Boolean orderiPledge;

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

    public int pbkphiThrust() {
        return provokingDelivered;
    }

    public int smichalJudas() {
        return rightPurifi;
    }

    public int layrdGreate() {
        return horsemePraises;
    }

    public String nzbnxYouth() {
        return whatsoevGenerati != null ? whatsoevGenerati : "";
    }

    public int napollosNumbe() {
        return neitherSepulch;
    }

    // The same values under the names the highlights, favourites and reader code calls.
    public int getBook() {
        return pbkphiThrust();
    }

    public int getChapter() {
        return smichalJudas();
    }

    public int getVerse() {
        return layrdGreate();
    }

    public String getNote() {
        return nzbnxYouth();
    }

    public int getHighlightCount() {
        return napollosNumbe();
    }

    public int getNumber() {
        return napollosNumbe();
    }

    public int getHighlightColor() {
        return napollosNumbe();
    }

    public boolean isFavorite() {
        return Boolean.TRUE.equals(orderiPledge);
    }

    public void setNote(String note) {
        whatsoevGenerati = note;
    }

    public void setHighlightColor(int color) {
        neitherSepulch = color;
    }

    public void setFavorite(boolean favorite) {
        orderiPledge = favorite;
    }
}
