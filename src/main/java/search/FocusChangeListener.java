package search;

import android.view.View;

import study.bible.with.explanation.offline.follyoda.SearchActivity;

/** 0 (the only kind used): the search box offers the recent searches when it takes the focus. */
public final class FocusChangeListener implements View.OnFocusChangeListener {
    private final SearchActivity activity;
    private final int kind;

    public FocusChangeListener(SearchActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // A popup needs its window's token, so the drop-down is shown only once the box is
        // attached and there are recent searches to offer.
        if (hasFocus && !activity.recentSearches.isEmpty() && view.getWindowToken() != null) {
            activity.searchInput.showDropDown();
        }
    }
}
