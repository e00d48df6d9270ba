/*
 * Realm record holding a note text keyed by recordId. endVerse and sequence are indexed for
 * queries, only position and note can be read here, and a null note is returned as an empty
 * string.
 */
package study.bible.with.explanation.offline.model;

import io.realm.RealmObject;
import io.realm.annotations.Index;
import io.realm.annotations.PrimaryKey;

public class NoteRecord extends RealmObject {
    @PrimaryKey
    private int recordId;

    private String note;
    @Index
    private int endVerse;
    @Index
    private int sequence;
    private int position;

    public int getPosition() {
        return position;
    }

    public String getNote() {
        return (note != null) ? note : "";
    }
}
