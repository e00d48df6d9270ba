/*
 * Realm-persisted chapter entry keyed by entryId. It also stores position, endVerse and sequence
 * next to the chapter data. toChapterItem copies the displayable part into a detached ChapterItem,
 * and its subtitle becomes the item's title. Null label and subtitle are read back as empty
 * strings.
 */
package study.bible.with.explanation.offline.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class ChapterRecord extends RealmObject {

    /**
     * Realm uses entryId as the primary key, so each stored chapter record needs a distinct value.
     */
    @PrimaryKey
    private int entryId;
    private String label;
    private String subtitle;
    private int position;
    private int chapter;
    private boolean bookmarked;
    private int endVerse;
    private int sequence;

    public void setPosition(int position) {
        this.position = position;
    }

    public String getLabel() {
        return (label != null) ? label : "";
    }

    public void setBookmarked(boolean bookmarked) {
        this.bookmarked = bookmarked;
    }

    public boolean isBookmarked() {
        return bookmarked;
    }

    public int getChapter() {
        return chapter;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public int getEntryId() {
        return entryId;
    }

    public int getPosition() {
        return position;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * The arguments go through the null-safe getters, so the new item's title and label are never
     * null. Later setters on the item do not change this record, because only primitives and
     * immutable strings are copied.
     */
    public ChapterItem toChapterItem() {
        return new ChapterItem(getChapter(), isBookmarked(), getSubtitle(), getLabel());
    }

    public String getSubtitle() {
        return (subtitle != null) ? subtitle : "";
    }

    public void setEntryId(int entryId) {
        this.entryId = entryId;
    }

    public void setChapter(int chapter) {
        this.chapter = chapter;
    }

    public int getEndVerse() {
        return endVerse;
    }

    public int getSequence() {
        return sequence;
    }

    public void setEndVerse(int endVerse) {
        this.endVerse = endVerse;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }
}
