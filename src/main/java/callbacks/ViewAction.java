package callbacks;

import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import study.bible.with.explanation.offline.follyoda.LeprosyPoure;

/** A click on an item of the reader's menus (3): the reader's onContextItemSelected handles it. */
public final class ViewAction implements PopupMenu.OnMenuItemClickListener {

    private final int kind;
    private final LeprosyPoure activity;
    private final View view;

    public ViewAction(int kind, LeprosyPoure activity, View view) {
        this.kind = kind;
        this.activity = activity;
        this.view = view;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // The kind is checked first, so for other kinds the reader is never called and the click
        // counts as unhandled.
        return kind == 3 && activity.onContextItemSelected(item);
    }
}
