package search;

import android.view.View;
import android.widget.PopupMenu;

import study.bible.with.explanation.offline.R;
import study.bible.with.explanation.offline.follyoda.SearchActivity;

/** 0 (the only kind used): the menu button opens the menu, whose items the screen handles. */
public final class ViewClickListener implements View.OnClickListener {
    private final SearchActivity activity;
    private final int kind;

    public ViewClickListener(SearchActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // A new popup on each click, anchored at the button.
        PopupMenu popup = new PopupMenu(activity, view);
        popup.inflate(R.menu.search_menu);
        // Items go to the screen's onOptionsItemSelected, so they are handled like its
        // options-menu items.
        popup.setOnMenuItemClickListener(activity::onOptionsItemSelected);
        popup.show();
    }
}
