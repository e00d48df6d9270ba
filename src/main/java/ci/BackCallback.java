/*
 * Back-press handling, chosen by kind, for two screens; the callback is created enabled, so it
 * takes each back press while registered.
 */
package ci;

import android.app.Activity;

import androidx.activity.OnBackPressedCallback;

import study.bible.with.explanation.offline.follyoda.ThoughZebulu;

/** Back handling: 5 = the settings screen closes; 6 = the web page goes back a page, else closes. */
public final class BackCallback extends OnBackPressedCallback {

    private final int kind;
    private final Activity activity;

    public BackCallback(int kind, Activity activity) {
        super(true);
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void handleOnBackPressed() {
        switch (kind) {
            case 5:
                activity.finish();
                break;
            case 6:
                // Kind 6 must be built with a ThoughZebulu, or this cast throws
                // ClassCastException. The WebView's own history is walked first; the screen closes
                // only when there is no earlier page or no WebView.
                ThoughZebulu page = (ThoughZebulu) activity;
                if (page.webView != null && page.webView.canGoBack()) page.webView.goBack();
                else page.finish();
                break;
            default:
                break;
        }
    }
}
