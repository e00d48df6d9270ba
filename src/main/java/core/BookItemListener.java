package core;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import study.bible.with.explanation.offline.EldersTbzpn;
import study.bible.with.explanation.offline.UghxoConsid;
import study.bible.with.explanation.offline.follyoda.SearchActivity;
import study.bible.with.explanation.offline.taanacfrankin.AppHelper;

/** A recent search picked from the home search box's suggestions runs that search. */
public class BookItemListener implements AdapterView.OnItemClickListener {
    public final UghxoConsid activity;

    public BookItemListener(UghxoConsid activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The picked suggestion is turned into text with String.valueOf.
        openSearch(activity, String.valueOf(parent.getItemAtPosition(position)));
    }

    /** Opens the search screen on the query, which it reads from EldersTbzpn.pendingSearchQuery. */
    public static void openSearch(UghxoConsid activity, String query) {
        // Blank queries open nothing, e.g. "  " trims to "". The query must not be null.
        if (query.trim().isEmpty()) {
            return;
        }
        // The query is stored trimmed, e.g. " love " becomes "love". The search screen reads it
        // from this field, not from the intent.
        EldersTbzpn.pendingSearchQuery = query.trim();
        AppHelper.launch(activity, new Intent(activity, SearchActivity.class));
    }
}
