/*
 * Watches touches on the results list without taking them and hides the soft keyboard as soon as a
 * finger moves, so scrolling the results ends typing.
 */
package search;

import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import base.BaseActivity;

import study.bible.with.explanation.offline.follyoda.SearchActivity;

/** 0 (the only kind used): scrolling the results puts the keyboard away. */
public final class ScrollListener implements RecyclerView.OnItemTouchListener {
    private final SearchActivity search;
    private final BaseActivity activity;
    private final int kind;

    public ScrollListener(SearchActivity search, BaseActivity activity, int kind) {
        this.search = search;
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView view, @NonNull MotionEvent event) {
        // Only moves count; a down and up alone, as in a tap, leave the keyboard up.
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            activity.appHelper.hideKeyboard(activity);
        }
        // Returning false never intercepts, so the list still scrolls and rows still get their
        // clicks; for the same reason onTouchEvent is never called and can stay empty.
        return false;
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView view, @NonNull MotionEvent event) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallow) {
    }
}
