package o8;

import android.content.Context;
import android.database.Cursor;
import android.widget.SimpleCursorAdapter;

/**
 * The older home screen's book grid: one cell per book row of the provider, its name bound to
 * the cell's text.
 */
public class BookAdapter extends SimpleCursorAdapter {

    /** The home screen keeps a field of this type; nothing in the tree implements it. */
    public interface Callback {
    }

    public BookAdapter(Context context, int layout, Cursor cursor, String[] from, int[] to, int flags) {
        // Columns in from map one to one onto view ids in to. The cursor needs an _id column, as
        // every CursorAdapter does.
        super(context, layout, cursor, from, to, flags);
    }
}
