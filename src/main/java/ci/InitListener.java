package ci;

import com.google.android.gms.ads.MobileAds;

import ii.AdsInitListener;

import study.bible.with.explanation.offline.follyoda.ThoughZebulu;

/** Registers the web page's WebView with the ads SDK once the SDK has started. */
public final class InitListener implements AdsInitListener {

    private final ThoughZebulu page;

    public InitListener(ThoughZebulu page) {
        this.page = page;
    }

    @Override
    public void onAdsInitialized() {
        // The WebView may be gone when the SDK reports. Then nothing is registered.
        if (page.webView != null) MobileAds.registerWebView(page.webView);
    }
}
