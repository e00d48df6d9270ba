package study.bible.with.explanation.offline.model;

/**
 * What the user added to one verse: its note, highlight colour (0 for none), favourite mark and
 * label.
 */
public class VerseUserData {

    private final String note;
    private final int highlightColor;
    private final boolean favorite;
    private final String label;

    /**
     * Values are kept exactly as given, so a null note or label stays null. Verse.setNote, by
     * contrast, turns a null note into an empty one.
     */
    public VerseUserData(String note, int highlightColor, boolean favorite, String label) {
        this.note = note;
        this.highlightColor = highlightColor;
        this.favorite = favorite;
        this.label = label;
    }

    public String getNote() {
        return note;
    }

    public int getHighlightColor() {
        return highlightColor;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public String getLabel() {
        return label;
    }
}
