/*
 * Realm record pairing a recordId with a sortKey next to position, endVerse and sequence. sortKey
 * is indexed for queries and sorts that use it, and it is the only field with a setter, so only
 * the key can be changed through this class.
 */
package study.bible.with.explanation.offline.model;

import io.realm.RealmObject;
import io.realm.annotations.Index;
import io.realm.annotations.PrimaryKey;

public class SortRecord extends RealmObject {

    /**
     * This field is indexed but not unique, so several records may share the same sortKey.
     */
    @Index
    private int sortKey;
    @PrimaryKey
    private int recordId;
    private int position;
    private int endVerse;
    private int sequence;

    public int getSortKey() {
        return sortKey;
    }

    public int getRecordId() {
        return recordId;
    }

    public int getPosition() {
        return position;
    }

    public int getEndVerse() {
        return endVerse;
    }

    public void setSortKey(int sortKey) {
        this.sortKey = sortKey;
    }

    public int getSequence() {
        return sequence;
    }
}
