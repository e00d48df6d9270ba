package ii;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import yh.BannerHost;

/**
 * The verse-card screen's banner place: hidden for a user who has paid, else filled through the
 * screen's own reloadBanner (which checks noBanner and whether the ad SDK has started). The banner
 * view lives in the container and goes with the screen, so nothing is held here to pause or free.
 */
public final class AdManager {

    /** Nothing in the tree tells what the card's layout needs from the ad side; nothing is done. */
    public void setupScreen(Context context, Object unused, RelativeLayout content, String screen) {
    }

    public void loadBanner(Context context, BannerHost host, boolean purchased, FrameLayout container) {
        if (container == null) {
            return;
        }
        if (purchased) {
            // Paid: any banner already shown is removed and the place collapsed.
            container.removeAllViews();
            container.setVisibility(View.GONE);
        } else if (container.getChildCount() == 0) {
            host.reloadBanner();
        }
    }

    /**
     * Nothing is held here, so release, pause and resume do nothing.
     */
    public void release(Activity activity, AdsInitializer initializer, AdTracker tracker, AdManager manager) {
    }

    public void pause() {
    }

    public void resume(Activity activity) {
    }
}
