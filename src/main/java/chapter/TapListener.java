package chapter;

import android.view.View;

import study.bible.with.explanation.offline.follyoda.LeprosyPoure;

/**
 * The chapter navigation buttons: 7 previous, 8 next. Nothing tells what the third button (9)
 * does, so it does nothing.
 */
public final class TapListener implements View.OnClickListener {

    private final LeprosyPoure activity;
    private final int kind;

    public TapListener(LeprosyPoure activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // Other kinds, 9 included, do nothing; the direction goes on as the words "prev" and
        // "next".
        if (kind == 7) {
            activity.navigateChapter("prev");
        } else if (kind == 8) {
            activity.navigateChapter("next");
        }
    }
}
