package listeners;

/**
 * Told by InterstitialManager when the ad service becomes ready.
 */
public interface AdReadyListener {
    void onAdReady();
}
