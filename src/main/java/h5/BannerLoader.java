package h5;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import ii.AdManager;
import ii.AdTracker;
import ii.AdsInitializer;

import study.bible.with.explanation.offline.EldersTbzpn;
import study.bible.with.explanation.offline.R;

/**
 * Loads an AdMob banner into the verse-card screen's ad container; a filled banner replaces what
 * the container held and counts as the last ad shown. An unfilled one leaves the container as it is.
 */
public final class BannerLoader {

    public void show(Context context, Activity activity, boolean show, FrameLayout container, AdManager manager,
                     AdsInitializer initializer, AdTracker tracker) {
        // No ad is requested for a missing container or a screen that is closing.
        if (activity == null || activity.isFinishing() || container == null) {
            return;
        }
        AdView adView = new AdView(activity);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(context.getString(R.string.psgtjmMdnqy));
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Loading is asynchronous, so the screen may be finishing when the ad arrives.
                // With show false, a loaded banner is never attached.
                if (show && !activity.isFinishing()) {
                    // Only this banner stays in the container.
                    container.removeAllViews();
                    container.setVisibility(View.VISIBLE);
                    container.addView(adView);
                    EldersTbzpn.lastAdTime = System.currentTimeMillis();
                }
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                // A failed banner is destroyed, and the container keeps what it held.
                adView.destroy();
            }
        });
        adView.loadAd(new AdRequest.Builder().build());
    }
}
