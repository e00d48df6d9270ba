package study.bible.with.explanation.offline.easrnsgoc;

/**
 * A row of the notes, highlights and favourites lists with its verse's user data; each list keeps
 * the rows its own mark is set on.
 */
public class AbatedEagles {
    /**
     * Never null: it starts empty and setNote turns null into "".
     */
    private String note = "";
    /**
     * 0 means no highlight.
     */
    private int highlight;
    private boolean favorite;

    public String userNote() {
        return note;
    }

    // The highlight colour (0 for none) and the favourite mark under the names the highlights and
    // favourites lists call.
    public int getHighlight() {
        return highlight;
    }

    public boolean isActive() {
        return favorite;
    }

    // Filled from the user Realm's row of the verse (TribesWithout).
    public void setNote(String note) {
        this.note = note != null ? note : "";
    }

    public void setHighlightColor(int highlight) {
        this.highlight = highlight;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    // The highlight colour under the name the highlights list sets it by.
    public void setHighlight(int highlight) {
        // Writes the same field as setHighlightColor.
        setHighlightColor(highlight);
    }
}
