package dispatch;

import android.view.View;
import android.widget.PopupMenu;

import study.bible.with.explanation.offline.R;
import study.bible.with.explanation.offline.UghxoConsid;

/** Case 1 (the only one): the home menu's action view opens the menu, whose items the screen handles. */
public class CallbackClickListener implements View.OnClickListener {
    public final int type;
    public final UghxoConsid activity;

    public CallbackClickListener(int type, UghxoConsid activity) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // A new popup is built on each click, anchored to the tapped view.
        PopupMenu popup = new PopupMenu(activity, view);
        popup.inflate(R.menu.home_menu);
        // The popup and the options menu share one handler, the screen's onOptionsItemSelected.
        popup.setOnMenuItemClickListener(activity::onOptionsItemSelected);
        popup.show();
    }
}
