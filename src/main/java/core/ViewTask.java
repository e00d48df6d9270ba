package core;

import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import study.bible.with.explanation.offline.R;
import study.bible.with.explanation.offline.follyoda.LeprosyPoure;

/**
 * The reader's jobs once its views or menu exist: 9 makes the back icon close the reader and
 * loads the first chapter, 10 lets the banner load again on return, 12 puts the menu button in
 * the toolbar (it opens the reader's menu).
 */
public final class ViewTask implements Runnable {

    private final int kind;
    private final LeprosyPoure activity;
    private final Object target;

    public ViewTask(int kind, LeprosyPoure activity, Object target) {
        this.kind = kind;
        this.activity = activity;
        this.target = target;
    }

    @Override
    public void run() {
        // Posted work can run after the reader has started finishing; then none of the kinds run.
        if (activity.isFinishing()) {
            return;
        }
        if (kind == 9) {
            // target is shared by all kinds, and each kind checks for the type it needs.
            if (target instanceof View) {
                ((View) target).setOnClickListener(v -> activity.onSupportNavigateUp());
            }
            // The chapter loads whether or not a view was given.
            activity.loadChapter();
        } else if (kind == 10) {
            activity.onAdReady();
        } else if (kind == 12 && target instanceof Menu) {
            // Group 0, item id 1, order 0.
            MenuItem item = ((Menu) target).add(0, 1, 0, R.string.oconvoShallum);
            item.setActionView(R.layout.offerin_pivat);
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            View button = item.getActionView();
            // getActionView can return null, and then no click is set.
            if (button != null) {
                // Clicking the button opens the reader's menu directly, not the item's own
                // selection.
                button.setOnClickListener(activity::showVerseMenu);
            }
        }
    }
}
