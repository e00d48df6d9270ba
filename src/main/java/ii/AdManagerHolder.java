package ii;

/** The one AdManager. */
public final class AdManagerHolder {
    /**
     * Shared by every screen; created when this class first loads.
     */
    public static final AdManager INSTANCE = new AdManager();
}
