/*
 * Replaces the first-run screen's spinner with the setup-failed title and text; it touches views,
 * so it must run on the main thread.
 */
package ci;

import android.view.View;

import study.bible.with.explanation.offline.R;
import study.bible.with.explanation.offline.follyoda.TrespasServa;

/** Case 0 (the only one): turns the first-run screen into its failure view. */
public class FailureTask implements Runnable {
    public final TrespasServa activity;
    public final int type;

    public FailureTask(TrespasServa activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void run() {
        // Each instance does the same thing whatever its type, and all three views must already be
        // set, since none is checked for null.
        activity.progressBar.setVisibility(View.GONE);
        activity.titleView.setText(R.string.setup_failed_title);
        activity.subtitleView.setText(R.string.setup_failed_text);
    }
}
