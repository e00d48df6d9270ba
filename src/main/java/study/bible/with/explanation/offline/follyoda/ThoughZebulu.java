/*
 * Shows one web page in a WebView, taking its address from the launch extra "whoUrl" and loading
 * it only while the device is online. Settings and both clients are applied before loadUrl, and
 * the progress bar starts hidden at zero before it is handed to them. The WebView is registered
 * with MobileAds at once if ads are initialised; otherwise an InitListener is added, and onDestroy
 * removes it. onDestroy also detaches the clients and destroys the WebView, while pause and resume
 * are forwarded to it.
 */
package study.bible.with.explanation.offline.follyoda;

import androidx.core.view.WindowCompat;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import ci.BackCallback;
import ci.InitListener;
import ci.InsetsListener;
import ci.ProgressChromeClient;
import ci.ProgressWebViewClient;

import com.google.android.gms.ads.MobileAds;

import util.ToastUtil;

import ii.AdsInitializer;

import androidx.core.view.WindowInsetsControllerCompat;

import study.bible.with.explanation.offline.EldersTbzpn;
import study.bible.with.explanation.offline.R;

import androidx.core.view.ViewCompat;

import base.BaseActivity;

@SuppressLint({"SetJavaScriptEnabled"})
public class ThoughZebulu extends BaseActivity {

    public static final int zeroValue = 0;

    // Points at this instance. onDestroy uses it to check the finishing and destroyed state.
    public ThoughZebulu activity;
    public WebView webView;
    public String url;
    public boolean loaded;
    // Non-null only when ads were not yet initialised at creation. It is removed and cleared in
    // onDestroy so AdsInitializer no longer holds this activity.
    public InitListener networkListener;

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        if (isFinishing()) return;

        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);

        activity = this;

        setContentView(R.layout.their_between);

        final ProgressBar progressBar = findViewById(R.id.xvdpqHykr);
        progressBar.setVisibility(View.GONE);
        progressBar.setProgress(0);
        webView = findViewById(R.id.fpartsSpouse);

        final Intent launchIntent = getIntent();
        final Bundle web = launchIntent.getExtras();
        if (web != null) {
            // getString returns the empty-string default when the key is missing. So url is null
            // only when there are no extras at all, and that case falls through to the offline
            // message below.
            url = web.getString("whoUrl","");
            if (url !=null && analytics!=null) analytics.logScreen(url,this);
        }
        final View content = findViewById(R.id.xforeskTemple);
        if(content!=null)
            ViewCompat.setOnApplyWindowInsetsListener(content, new InsetsListener(0));

        if (webView!=null){

            // Render the WebView in a hardware layer
            if (!EldersTbzpn.lowRam) webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

            WebSettings webSettings = webView.getSettings();
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
            // The chrome client, which receives the progress bar, is set only when
            // networkState.showsProgress allows it.
            if (networkState.showsProgress(activityContext)) webView.setWebChromeClient(new ProgressChromeClient(this, progressBar));

            webSettings.setJavaScriptEnabled(true); // Enable JavaScript
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true); // Allow JS to open new windows

            webSettings.setLoadWithOverviewMode(true);
            webSettings.setDomStorageEnabled(true);

            webSettings.setSupportMultipleWindows(true);
            webSettings.setMediaPlaybackRequiresUserGesture(false); // Allow media to play without gesture

            // If ads are already initialised the WebView is registered now; otherwise a listener
            // is added to AdsInitializer instead.
            if (AdsInitializer.initialized.get())
                MobileAds.registerWebView(webView);
            else {
                networkListener = new InitListener(this);
                AdsInitializer.addListener(networkListener);
            }
            webView.setWebViewClient(new ProgressWebViewClient(this, progressBar));
            // Values shorter than five characters are treated as a path: for example, "abc" loads
            // the base string resource followed by "abc/", and an empty value loads the base plus
            // "/". Longer values load as given. When offline or with no extras, a long toast is
            // shown instead.
            if (networkState.isOnline(activityContext) && url != null) {
                if (url.length()<5)
                    webView.loadUrl(activityContext.getResources().getString(R.string.jathachMyhfd)+url+"/");
                else
                    webView.loadUrl(url);
            }
            else ToastUtil.showMessage(activityContext, findViewById(android.R.id.content),
                                    String.valueOf(getResources().getText(R.string.ybreadSent)), "LONG", 0);
        }

        // Handle back presses
        final BackCallback callback = new BackCallback(6, this);
        getOnBackPressedDispatcher().addCallback(this, callback);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Loading is stopped, then a plain WebViewClient replaces the progress client and the
        // chrome client is dropped, so no more callbacks reach this activity. The WebView is
        // detached from its parent only while the activity is neither finishing nor destroyed. It
        // is then cleared, destroyed and the field nulled.
        if (webView!=null) {
            webView.stopLoading();
            webView.setWebViewClient(new WebViewClient());
            webView.setWebChromeClient(null);
            ViewGroup parentView = (ViewGroup) webView.getParent();
            if (activity!=null && !activity.isFinishing() && !activity.isDestroyed())
                 if (parentView!=null) parentView.removeView(webView);
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        if (networkListener!=null) {
            AdsInitializer.removeListener(networkListener);
            networkListener = null;
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        final int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            getOnBackPressedDispatcher().onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // WebView pause is gated on connectivity; resume is not, so a WebView paused while online
        // is resumed even after connectivity is lost.
        if (networkState.isOnline(activityContext) && webView!=null) webView.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (webView!=null) webView.onResume();
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Passing false requests light status-bar icons, and any exception from the controller is
        // ignored.
        if (hasFocus) {
            Window window=getWindow();
            View decorView = getWindow().getDecorView();
            WindowInsetsControllerCompat impl = new WindowInsetsControllerCompat(window, decorView);
            try {
                impl.setAppearanceLightStatusBars(false);
            } catch (Exception ignored) {
            }
        }
    }
}
