package study.bible.with.explanation.offline.widget;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Grid layout manager that starts with one span and picks the span count again before each layout
 * pass, fitting as many columnWidth-wide columns as the unpadded width allows.
 */
public class AutoFitGridLayoutManager extends GridLayoutManager {

    public final int columnWidth;

    public AutoFitGridLayoutManager(Context context, int columnWidth) {
        super(context, 1);
        this.columnWidth = columnWidth;
    }

    @Override
    public final void onLayoutChildren(final RecyclerView.Recycler recycler, final RecyclerView.State state) {
        // For example, a width of 1000 with 24 padding on each side gives 952, and 952 / 300 = 3
        // columns. While the width is still 0 before measurement, the span count is left
        // unchanged.
        final int rvW = getWidth() - getPaddingLeft() - getPaddingRight();
        // Fit as many columns of the given width as the space allows, at least one
        if (rvW > 0 && columnWidth > 0) {
            setSpanCount(Math.max(1, rvW / columnWidth));
        }
        // The span count must be set before this call so that the layout pass uses the new number
        // of columns.
        super.onLayoutChildren(recycler, state);
    }
}
