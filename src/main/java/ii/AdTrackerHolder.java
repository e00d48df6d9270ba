package ii;

/** The one AdTracker. */
public final class AdTrackerHolder {
    /**
     * Shared by every screen; created when this class first loads.
     */
    public static final AdTracker INSTANCE = new AdTracker();
}
