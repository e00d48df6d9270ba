package ads;

import android.app.Activity;
import android.content.Context;

import study.bible.with.explanation.offline.EldersTbzpn;
import study.bible.with.explanation.offline.R;

/**
 * The older screens' ad entry point: preloads the shared interstitial and shows it when asked.
 */
public final class AdManager {
    public static final AdManager INSTANCE = new AdManager();

    private Context context;

    private AdManager() {
    }

    /**
     * Each call replaces the kept context with the caller's application context.
     */
    public static AdManager getInstance(Context context) {
        // Only the application context is kept, so the shared instance never holds an activity.
        INSTANCE.context = context.getApplicationContext();
        return INSTANCE;
    }

    /** The older splash waits for this preload: once it has ended, filled or not, it moves on. */
    public void load() {
        // Before any getInstance call, load does nothing and the forward flag is not set.
        if (context != null) {
            // The flag is set whether the ad filled or not.
            InterstitialManager.loadAd(context, context.getString(R.string.mholesDemand),
                    () -> EldersTbzpn.forwardEnabled = true);
        }
    }

    /** Shows the preloaded interstitial; nothing happens when none loaded. */
    public void show(Context context, int bookNumber) {
        // A context that is not an Activity shows nothing.
        if (context instanceof Activity) {
            InterstitialManager.show((Activity) context);
        }
    }

    public void release() {
        InterstitialManager.release();
    }

    public void release(String screenName) {
        release();
    }

    /** No ad view is held, so there is nothing to pause or resume. */
    public void pause() {
    }

    public void resume(Activity activity) {
    }

    /** The billing and reward helpers hold nothing of this manager's; only the ad is let go. */
    public void destroy(Activity activity, Object billingHelper, Object rewardHelper, AdManager adManager) {
        release();
    }
}
