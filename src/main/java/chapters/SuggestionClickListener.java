/*
 * Turns a tapped entry of the chapters screen's search suggestions into a search: the entry's text
 * goes into a shared static field, and the search screen starts and reads it from there.
 */
package chapters;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import study.bible.with.explanation.offline.EldersTbzpn;
import study.bible.with.explanation.offline.activities.ChaptersActivity;
import study.bible.with.explanation.offline.follyoda.SearchActivity;

/** A recent search picked in the search box (1): the search screen opens with it. */
public final class SuggestionClickListener implements AdapterView.OnItemClickListener {

    private final ChaptersActivity activity;
    private final int kind;

    public SuggestionClickListener(ChaptersActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only kind 1 acts. Unlike the home screen's openSearch, the query here is neither trimmed
        // nor checked for being empty before the search screen opens.
        if (kind == 1) {
            EldersTbzpn.pendingSearchQuery = String.valueOf(parent.getItemAtPosition(position));
            activity.startActivity(new Intent(activity, SearchActivity.class));
        }
    }
}
