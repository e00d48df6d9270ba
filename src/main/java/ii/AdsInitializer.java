package ii;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import study.bible.with.explanation.offline.EldersTbzpn;

/**
 * Starts the ad SDKs once EldersTbzpn has consent for an unpaid user, and tells the screens
 * waiting for them.
 */
public class AdsInitializer {
    /**
     * A single thread, so start jobs run one after another.
     */
    public static final AppScheduler executor = new AppScheduler(1, 1);
    public static final AtomicBoolean initialized = new AtomicBoolean(false);
    private static final CopyOnWriteArrayList<AdsInitListener> listeners = new CopyOnWriteArrayList<>();

    public static void addListener(AdsInitListener listener) {
        // addIfAbsent keeps a screen that registers twice from being told twice.
        listeners.addIfAbsent(listener);
    }

    public static void removeListener(AdsInitListener listener) {
        listeners.remove(listener);
    }

    /** Starts the SDKs on executor; the waiting screens are told on the main thread. */
    public void start(Context context) {
        // Set at once, before the background job runs.
        EldersTbzpn.sdkStarted = true;
        executor.execute(() -> {
            // The ad SDKs are not served; their stand-ins in stubs/ need no start and never fill.
            EldersTbzpn.adsLoaded = true;
            initialized.set(true);
            // Listeners are told on the main thread after both flags are set. A listener added
            // after this post is not told and must check initialized itself.
            new Handler(Looper.getMainLooper()).post(() -> {
                for (AdsInitListener listener : listeners) {
                    listener.onAdsInitialized();
                }
            });
        });
    }
}
