// Stand-in for the Google Mobile Ads SDK, which is not served here: there is no ad service to join a web view to.
package com.google.android.gms.ads;

import android.webkit.WebView;

public final class MobileAds {
    private MobileAds() {
    }

    /** The page keeps working as a plain web view: no ads are served into it. */
    public static void registerWebView(WebView webView) {
    }
}
