package ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdLoadListener;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialRequest;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicBoolean;

import listeners.AdReadyListener;

/**
 * Loads and holds the one interstitial ad (a Pangle placement) that the screens share.
 */
public class InterstitialManager {
    /** Whether the ad service has started. ChaptersActivity reads the same flag as sdkReady. */
    public static final AtomicBoolean ready = new AtomicBoolean(false);
    /**
     * The same object under a second name, so setting one sets both.
     */
    public static final AtomicBoolean sdkReady = ready;
    public static final AtomicBoolean loading = new AtomicBoolean(false);

    /**
     * A set, so registering the same listener twice keeps one copy. Iteration works on a snapshot,
     * so listeners can be added or removed during it.
     */
    private static final Set<AdReadyListener> listeners = new CopyOnWriteArraySet<>();
    /**
     * Volatile, so the ad written by the load callback is seen by show on another thread.
     */
    private static volatile PAGInterstitialAd loadedAd;

    public static void register(AdReadyListener listener) {
        listeners.add(listener);
    }

    public static void unregister(AdReadyListener listener) {
        listeners.remove(listener);
    }

    public static void loadAd(Context context, String placementId) {
        loadAd(context, placementId, null);
    }

    /** done, when given, runs once the load has ended, with an ad or without. */
    public static void loadAd(Context context, String placementId, Runnable done) {
        // Set before the request and cleared in both callbacks.
        loading.set(true);
        PAGInterstitialAd.loadAd(placementId, new PAGInterstitialRequest(), new PAGInterstitialAdLoadListener() {
            @Override
            public void onAdLoaded(PAGInterstitialAd ad) {
                // A new load replaces any ad that was not yet shown.
                loadedAd = ad;
                loading.set(false);
                if (done != null) done.run();
            }

            @Override
            public void onError(int code, String message) {
                // A failed load also drops an ad kept from an earlier load.
                loadedAd = null;
                loading.set(false);
                Log.d("InterstitialManager", "Interstitial not loaded: " + code + " " + message);
                if (done != null) done.run();
            }
        });
    }

    /** Shows the loaded ad once; with none loaded nothing happens. */
    static void show(Activity activity) {
        // Read once into a local, so the check and the show use the same ad even if a load ends in
        // between.
        PAGInterstitialAd ad = loadedAd;
        if (ad != null) {
            // Cleared before showing, so each loaded ad is shown at most once.
            loadedAd = null;
            ad.show(activity);
        }
    }

    static void release() {
        loadedAd = null;
    }
}
