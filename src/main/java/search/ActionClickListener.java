package search;

import android.view.View;

import study.bible.with.explanation.offline.EldersTbzpn;
import study.bible.with.explanation.offline.R;
import study.bible.with.explanation.offline.follyoda.SearchActivity;

/**
 * The search screen's mode buttons: 1 searches any part of the text, 2 whole words only. The mode
 * is kept for the next visit and the current query is searched again in it.
 */
public final class ActionClickListener implements View.OnClickListener {
    private final SearchActivity activity;
    private final int kind;

    public ActionClickListener(SearchActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // Any kind other than 1 selects whole-word mode. The choice is stored for the next visit
        // before the query is searched again.
        EldersTbzpn.pendingSearchMode = activity.getString(kind == 1 ? R.string.fjezebelXrk : R.string.ceuctMightes);
        // With no query yet, only the mode is stored, since there is nothing to search again.
        if (activity.query != null) {
            activity.search(activity.query);
        }
    }
}
