// Stand-in for the Pangle ad SDK, which is not served here: the listener an unfilled interstitial load reports to.
package com.bytedance.sdk.openadsdk.api.interstitial;

public interface PAGInterstitialAdLoadListener {
    void onAdLoaded(PAGInterstitialAd ad);

    void onError(int code, String message);
}
