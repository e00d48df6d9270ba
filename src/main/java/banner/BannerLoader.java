/*
 * Builds an adaptive anchored banner sized to the container's current width and starts loading it.
 * The listener then decides whether a loaded banner is shown and counted.
 */
package banner;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import ads.AdCounter;
import ads.InterstitialManager;
import ads.SyncManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import study.bible.with.explanation.offline.R;

/** Loads a banner into the reader's ad container; the container is emptied when none fills. */
public final class BannerLoader {

    public void load(Context context, Activity activity, boolean show, FrameLayout container, SyncManager manager,
                     InterstitialManager interstitials, AdCounter counter) {
        // Nothing is built for a missing or finishing screen or a null container.
        if (activity == null || activity.isFinishing() || container == null) {
            return;
        }
        AdView adView = new AdView(activity);
        // Pixel width divided by density gives dp, so 1080 px at density 3.0 gives 360 dp. A
        // container that has not been laid out yet has width 0.
        int widthDp = (int) (container.getWidth() / activity.getResources().getDisplayMetrics().density);
        adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, widthDp));
        adView.setAdUnitId(context.getString(R.string.banner_unit_id));
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Old views are cleared whether or not the banner is shown.
                container.removeAllViews();
                // When show is false, a loaded banner is neither added nor counted in
                // AdCounter.count.
                if (show) {
                    container.addView(adView);
                    AdCounter.count.incrementAndGet();
                }
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                container.removeAllViews();
            }
        });
        adView.loadAd(new AdRequest.Builder().build());
    }
}
