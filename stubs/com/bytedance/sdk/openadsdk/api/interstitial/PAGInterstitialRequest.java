// Stand-in for the Pangle ad SDK, which is not served here: an interstitial request that no ad fills.
package com.bytedance.sdk.openadsdk.api.interstitial;

public final class PAGInterstitialRequest {
}
