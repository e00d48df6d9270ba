package scroll;

import androidx.recyclerview.widget.RecyclerView;

/** Case 1 (the only one used): scrolls the list to the row. */
public class ScrollRunnable implements Runnable {
    public final int position;
    public final int type;
    public final RecyclerView view;

    public ScrollRunnable(int position, int type, RecyclerView view) {
        this.position = position;
        this.type = type;
        this.view = view;
    }

    @Override
    public void run() {
        // The type is never read; every instance jumps straight to the row without animating.
        view.scrollToPosition(position);
    }
}
