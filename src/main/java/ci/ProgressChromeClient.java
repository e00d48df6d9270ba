package ci;

import android.app.Activity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/** Shows a page's load progress in the bar and hides the bar once the page is in. */
public final class ProgressChromeClient extends WebChromeClient {

    private final Activity activity;
    private final ProgressBar progressBar;

    public ProgressChromeClient(Activity activity, ProgressBar progressBar) {
        this.activity = activity;
        this.progressBar = progressBar;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // No updates once the activity is finishing.
        if (activity.isFinishing()) return;
        progressBar.setProgress(newProgress);
        // Progress runs from 0 to 100. Below 100 the bar shows, e.g. at 40. At 100 it hides.
        progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
    }
}
