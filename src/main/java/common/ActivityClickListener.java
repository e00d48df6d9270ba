/*
 * Opens the chapters screen's menu as a popup anchored to the tapped view; item picks go to the
 * screen's onOptionsItemSelected, so one handler serves the popup.
 */
package common;

import android.view.View;
import android.widget.PopupMenu;

import study.bible.with.explanation.offline.R;
import study.bible.with.explanation.offline.activities.ChaptersActivity;

/** The chapters screen's menu button (2): its menu opens there, and the screen handles the items. */
public final class ActivityClickListener implements View.OnClickListener {

    private final int kind;
    private final ChaptersActivity activity;

    public ActivityClickListener(int kind, ChaptersActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Other kinds do nothing; a fresh PopupMenu is built and inflated on every tap.
        if (kind == 2) {
            PopupMenu menu = new PopupMenu(activity, view);
            menu.inflate(R.menu.chapters_menu);
            menu.setOnMenuItemClickListener(activity::onOptionsItemSelected);
            menu.show();
        }
    }
}
