package appopen;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicReference;

import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAd;

/** The shared app-open ad state: the activity asking for it and the ad a load delivered. */
public class AppOpenManager {
    /**
     * Weak, so a held activity can still be collected; readers must check for null.
     */
    public WeakReference activityRef;
    /**
     * Read and set atomically, so the ad can pass between threads.
     */
    public final AtomicReference<PAGAppOpenAd> loadedAd = new AtomicReference<>();

    /** Unties the state from the activity that asked for the ad; a delivered ad is kept. */
    public void reset() {
        activityRef = null;
    }
}
