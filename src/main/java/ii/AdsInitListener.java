package ii;

/** A screen waiting for the ad SDKs to start (AdsInitializer). */
public interface AdsInitListener {
    /**
     * Called on the main thread, after initialized is set.
     */
    void onAdsInitialized();
}
