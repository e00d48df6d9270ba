package chapter;

import androidx.recyclerview.widget.RecyclerView;

/** The reader list's scroll listener. Nothing in the code tells what it does, so it does nothing. */
public final class ScrollListener extends RecyclerView.OnScrollListener {
}
