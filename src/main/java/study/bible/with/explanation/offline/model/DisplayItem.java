/*
 * Plain, non-persisted view model that gathers chapter data (chapter, book, bookmark, label,
 * subtitle) and text data (body, reference, note, summary, remark) in one object. It also carries
 * the position, endVerse, sequence and recordId fields found on the Realm records. Every getter
 * for a string or CharSequence returns an empty string when the field is unset, so bound views
 * never receive null.
 */
package study.bible.with.explanation.offline.model;

public class DisplayItem {
    private int position;
    private String body;
    private int endVerse;
    private String reference;
    private int chapter;
    private int sequence;
    private int recordId;
    private int book;
    private String label;
    private String subtitle;
    /**
     * remark and summary are typed as CharSequence rather than String, so they can hold styled
     * text such as a Spanned value as well as plain strings.
     */
    private CharSequence remark;
    private boolean bookmarked;
    private String note;
    private CharSequence summary;

    public void setNote(String note) {
        this.note = note;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public CharSequence getSummary() {
        return (summary != null) ? summary : "";
    }

    public int getBook() {
        return book;
    }

    public void setBook(int book) {
        this.book = book;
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

    public int getRecordId() {
        return recordId;
    }

    public void setChapter(int chapter) {
        this.chapter = chapter;
    }

    public void setRecordId(int recordId) {
        this.recordId = recordId;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public int getPosition() {
        return position;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Builds the same ChapterItem shape as ChapterRecord.toChapterItem, with the subtitle passed
     * in as the title. Because the null-safe getters are used, an unset subtitle or label becomes
     * an empty string, never null.
     */
    public ChapterItem toChapterItem() {
        return new ChapterItem(getChapter(), isBookmarked(), getSubtitle(), getLabel());
    }

    public String getSubtitle() {
        return (subtitle != null) ? subtitle : "";
    }

    public void setEndVerse(int endVerse) {
        this.endVerse = endVerse;
    }

    public int getEndVerse() {
        return endVerse;
    }

    public void setSummary(CharSequence summary) {
        this.summary = summary;
    }

    public int getSequence() {
        return sequence;
    }

    public String getReference() {
        return (reference != null) ? reference : "";
    }

    public void setRemark(CharSequence remark) {
        this.remark = remark;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public CharSequence getRemark() {
        return (remark != null) ? remark : "";
    }

    public String getBody() {
        return (body != null) ? body : "";
    }

    public String getNote() {
        return (note != null) ? note : "";
    }
}
