package study.bible.with.explanation.offline.model;

import io.realm.RealmObject;
import io.realm.annotations.Index;
import io.realm.annotations.PrimaryKey;

/**
 * Realm record holding a body text keyed by recordId, with endVerse and sequence indexed. It
 * implements Comparable, so lists of these records sort by ascending recordId.
 */
public class TextRecord extends RealmObject implements Comparable<TextRecord> {

    @PrimaryKey
    private int recordId;
    private String body;
    @Index
    private int endVerse;
    private int position;
    private String description;
    @Index
    private int sequence;

    public int getRecordId() {
        return recordId;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public int getPosition() {
        return position;
    }

    public int getEndVerse() {
        return endVerse;
    }

    public int getSequence() {
        return sequence;
    }

    public String getBody() {
        return (body != null) ? body : "";
    }

    @Override
    public int compareTo(TextRecord other) {
        // Integer.compare is used instead of subtraction, so ids at opposite ends of the int range
        // cannot overflow and flip the order. For example, ids 3 and 7 give a negative result. A
        // null argument throws NullPointerException.
        return Integer.compare(getRecordId(), other.getRecordId());
    }
}
