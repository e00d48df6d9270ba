package ads;

/** Holds the reader's ad manager. */
public final class SyncManagerProvider {

    /**
     * Created once when the class loads; every caller shares this one manager.
     */
    public static final SyncManager instance = new SyncManager();
}
