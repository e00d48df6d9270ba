/*
 * Holds one section heading for the extras Realm. The constructor stores the book, chapter and
 * verse numbers in the three int fields along with the text, and only the text is read back.
 */
package study.bible.with.explanation.offline.easrnsgoc;

import io.realm.RealmObject;

/** A heading in the extras Realm (RealmManager.ExtrasModule), placed before a verse. */
public class WitnessSlain extends RealmObject {
    private int provokingDelivered;
    private int rightPurifi;
    private int horsemePraises;
    private String headerText;

    /**
     * Realm needs a public no-argument constructor so that it can create instances when it reads
     * rows.
     */
    public WitnessSlain() {
    }

    public WitnessSlain(int book, int chapter, int verse, String headerText) {
        provokingDelivered = book;
        rightPurifi = chapter;
        horsemePraises = verse;
        this.headerText = headerText;
    }

    public String getHeaderText() {
        return headerText;
    }
}
