package ads;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import banner.BannerLoader;

/**
 * The reader's ad entry point: the banner place of a screen, and the shared interstitial on a
 * chapter change for users who have not paid.
 */
public final class SyncManager {

    /**
     * Static, so every SyncManager shares one state.
     */
    public static final SyncState state = new SyncState();

    /** The banner place stays hidden until a banner fills it (BannerLoader). */
    public void attachBanner(Context context, LinearLayout container, Object unused, String screen) {
        // A null container is ignored. This only hides the place and never shows it.
        if (container != null) {
            container.setVisibility(View.GONE);
        }
    }

    public void onChapterChanged(Context context, Activity activity, boolean purchased, BannerLoader loader,
                                 InterstitialManager interstitials) {
        // No interstitial for users who have paid, or when the activity is missing or finishing.
        // Showing uses up the loaded ad.
        if (!purchased && activity != null && !activity.isFinishing()) {
            InterstitialManager.show(activity);
        }
    }

    /** No ad view is held here, so there is nothing to pause or resume. */
    public void pause() {
    }

    public void resume(Activity activity) {
    }

    /**
     * Only the shared interstitial is dropped; the other arguments are not used.
     */
    public void release(Activity activity, InterstitialManager interstitials, AdCounter counter, SyncManager manager) {
        InterstitialManager.release();
    }
}
