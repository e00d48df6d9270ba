package ii;

/** The one AdsInitializer. */
public class AdsInitializerHolder {
    /**
     * Shared by every screen; created when this class first loads.
     */
    public static final AdsInitializer INSTANCE = new AdsInitializer();
}
