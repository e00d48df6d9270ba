package androidx.recyclerview.widget;

/**
 * A list screen's section spec: its layout, title and empty-list text, the id of its row action,
 * and its screen and short names.
 */
public final class SectionSpec {
    /**
     * layout, title and empty are resource ids for setContentView and setText; name is the screen
     * name sent to analytics.
     */
    public final int layout;
    public final int title;
    public final int empty;
    public final int actionId;
    public final String name;
    public final String label;

    public SectionSpec(int layout, int title, int empty, int actionId, String name, String label) {
        this.layout = layout;
        this.title = title;
        this.empty = empty;
        this.actionId = actionId;
        this.name = name;
        this.label = label;
    }
}
