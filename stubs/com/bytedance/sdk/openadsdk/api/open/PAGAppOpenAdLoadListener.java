// Stand-in for the Pangle ad SDK, which is not served here: the listener an unfilled app-open load reports to.
package com.bytedance.sdk.openadsdk.api.open;

public interface PAGAppOpenAdLoadListener {
    void onAdLoaded(PAGAppOpenAd ad);

    void onError(int code, String message);
}
