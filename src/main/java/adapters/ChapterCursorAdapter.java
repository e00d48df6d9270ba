package adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

/**
 * The older chapter grid: one cell per chapter row, its number bound to the cell's text. Each cell
 * carries a RowHolder tag with that text view.
 */
public class ChapterCursorAdapter extends SimpleCursorAdapter {
    private final int titleId;

    public static class RowHolder {
        public TextView title;
    }

    public ChapterCursorAdapter(Context context, int layout, Cursor cursor, String[] from, int[] to, int flags) {
        super(context, layout, cursor, from, to, flags);
        // The first target view holds the chapter number. to must have at least one element, or
        // this throws.
        titleId = to[0];
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // The superclass inflates the layout and binds the columns. The tag is added only for new
        // views, and recycled views keep theirs.
        View view = super.newView(context, cursor, parent);
        RowHolder holder = new RowHolder();
        holder.title = view.findViewById(titleId);
        view.setTag(holder);
        return view;
    }
}
