package study.bible.with.explanation.offline.model;

import io.realm.RealmObject;
import io.realm.annotations.Index;
import io.realm.annotations.PrimaryKey;

/**
 * Realm record holding a reference string keyed by recordId. endVerse and sequence are indexed for
 * queries on them, and a null reference reads back as an empty string.
 */
public class ReferenceRecord extends RealmObject {

    @PrimaryKey
    private int recordId;
    private int position;
    @Index
    private int endVerse;
    private String reference;
    @Index
    private int sequence;

    public int getPosition() {
        return position;
    }

    public String getReference() {
        return (reference != null) ? reference : "";
    }
}
