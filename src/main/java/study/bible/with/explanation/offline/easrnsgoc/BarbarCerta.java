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

    public BarbarCerta() {
    }

    public BarbarCerta(int id, int book, int chapter, int verse, String text, String explanation) {
        this.id = id;
        provokingDelivered = book;
        rightPurifi = chapter;
        horsemePraises = verse;
        furtherToward = text;
        describBitterl = explanation;
    }

    public int grainVcjyf() {
        return id;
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

    public String zgemytDkqar() {
        return furtherToward != null ? furtherToward : "";
    }

    public String getExplanation() {
        return describBitterl;
    }

    // The same values under the names the search, highlights and favourites code calls.
    public int getId() {
        return grainVcjyf();
    }

    public int getRecordId() {
        return grainVcjyf();
    }

    public int getBookId() {
        return pbkphiThrust();
    }

    public int getBook() {
        return pbkphiThrust();
    }

    public int getChapter() {
        return smichalJudas();
    }

    public int getVerse() {
        return layrdGreate();
    }

    public String getBody() {
        return zgemytDkqar();
    }

    public String getText() {
        return zgemytDkqar();
    }
}
