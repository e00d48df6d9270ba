/*
 * Closes the search screen when the system back action reaches this callback, by finishing the
 * activity.
 */
package search;

import androidx.activity.OnBackPressedCallback;

import study.bible.with.explanation.offline.follyoda.SearchActivity;

/** 1 (the only kind used): back closes the search screen. */
public final class BackPressedCallback extends OnBackPressedCallback {
    private final int kind;
    private final SearchActivity activity;

    public BackPressedCallback(int kind, SearchActivity activity) {
        // Passing true enables the callback at once, so it handles back presses as soon as it is
        // registered.
        super(true);
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void handleOnBackPressed() {
        activity.finish();
    }
}
