package core;

import android.os.MessageQueue;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;

import study.bible.with.explanation.offline.UghxoConsid;

/**
 * First idle moment of the home screen: the search button and the keyboard's search key run the
 * search typed in the box, and the screen reports itself fully drawn. Runs once.
 */
public class HomeIdleHandler implements MessageQueue.IdleHandler {
    public final UghxoConsid activity;
    public final ImageView searchButton;
    public final int runs;

    public HomeIdleHandler(UghxoConsid activity, ImageView searchButton, int runs) {
        this.activity = activity;
        this.searchButton = searchButton;
        this.runs = runs;
    }

    @Override
    public boolean queueIdle() {
        // A closing screen gets no listeners, and false drops this handler.
        if (activity.isFinishing() || activity.isDestroyed()) {
            return false;
        }
        // Without the button or the box no listener is set, but the screen still reports itself
        // drawn.
        if (searchButton != null && activity.autoComplete != null) {
            searchButton.setOnClickListener(v -> BookItemListener.openSearch(activity, activity.autoComplete.getText().toString()));
            activity.autoComplete.setOnEditorActionListener((v, actionId, event) -> {
                // Other editor actions get their default handling.
                if (actionId != EditorInfo.IME_ACTION_SEARCH) {
                    return false;
                }
                BookItemListener.openSearch(activity, v.getText().toString());
                // True marks the search key as handled.
                return true;
            });
        }
        activity.reportDrawn();
        // False removes the handler from the queue, so it runs on the first idle moment only.
        return false;
    }
}
