// Stand-in for the Pangle ad SDK, which is not served here: an app-open ad never fills.
package com.bytedance.sdk.openadsdk.api.open;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public abstract class PAGAppOpenAd {
    /** No ad arrives: the listener's onError runs later on the main looper. */
    public static void loadAd(String placementId, PAGAppOpenRequest request, final PAGAppOpenAdLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onError(3, "No fill: this build has no ad service.");
            }
        });
    }

    public abstract void show(Activity activity);
}
