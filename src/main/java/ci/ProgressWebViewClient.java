/*
 * Drives the progress bar from page start and finish events; ProgressChromeClient moves the same
 * bar through the percentages in between.
 */
package ci;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import study.bible.with.explanation.offline.follyoda.ThoughZebulu;

/** Keeps links inside the page's WebView; the bar shows while a page loads. */
public final class ProgressWebViewClient extends WebViewClient {

    private final Activity activity;
    private final ProgressBar progressBar;

    public ProgressWebViewClient(Activity activity, ProgressBar progressBar) {
        this.activity = activity;
        this.progressBar = progressBar;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // A page that starts while the screen is closing leaves the bar as it is.
        if (!activity.isFinishing()) progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // The bar hides even on a closing screen; only a ThoughZebulu gets its loaded flag set, so
        // other activities can use this client too.
        progressBar.setVisibility(View.GONE);
        if (activity instanceof ThoughZebulu) ((ThoughZebulu) activity).loaded = true;
    }
}
