// Stand-in for the Pangle ad SDK, which is not served here: an interstitial never fills.
package com.bytedance.sdk.openadsdk.api.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public abstract class PAGInterstitialAd {
    /** No ad arrives: the listener's onError runs later on the main looper. */
    public static void loadAd(String placementId, PAGInterstitialRequest request, final PAGInterstitialAdLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onError(3, "No fill: this build has no ad service.");
            }
        });
    }

    public abstract void show(Activity activity);
}
