package ai;

import android.content.Intent;
import android.os.Bundle;

import ci.CardRefreshTask;

import study.bible.with.explanation.offline.follyoda.IndeedPrince;

import tools.ImageHelper;

/**
 * Loads the verse card (8, on the screen's executor): the saved state after a recreation, else
 * the verse the intent gives, or a random verse in "Random" mode; then the card shows it.
 */
public final class CardLoadTask implements Runnable {
    private final int kind;
    private final IndeedPrince activity;
    private final Bundle bundle;

    public CardLoadTask(int kind, IndeedPrince activity, Bundle bundle) {
        this.kind = kind;
        this.activity = activity;
        this.bundle = bundle;
    }

    @Override
    public void run() {
        // Only kind 8 loads the card; any other kind returns at once.
        if (kind != 8) {
            return;
        }
        // A recreated screen flagged in its bundle restores its saved state and never rereads the
        // intent.
        if (bundle != null && bundle.getBoolean("dbaaliWithdra", false)) {
            activity.restoreState(bundle);
        } else {
            Intent intent = activity.getIntent();
            activity.extraText = intent.getStringExtra("euioJgyk");
            if ("Random".equals(activity.extraText)) {
                // A new background and verse, as the refresh button gives.
                new CardRefreshTask(activity, 0).run();
                // Random mode stops here, so the intent's verse extras and the final refresh with
                // 1 are not used.
                return;
            }
            activity.verseText = intent.getStringExtra("v_text");
            activity.bookName = intent.getStringExtra("b_name");
            // Any number extra the intent lacks defaults to 1.
            activity.verseNumber = intent.getIntExtra("v_number", 1);
            activity.chapterNumber = intent.getIntExtra("c_number", 1);
            activity.bookId = intent.getIntExtra("b_id", 1);
            activity.chapterCount = intent.getIntExtra("ChapQuant", 1);
            // The default background is picked even when the intent carries one, because the
            // argument is evaluated before the call.
            activity.imageBackground = intent.getIntExtra("imgBg", ImageHelper.INSTANCE.pickBackgroundId(activity));
        }
        // The card is drawn on the UI thread, since this task runs on the executor.
        activity.runOnUiThread(new CardRefreshTask(activity, 1));
    }
}
