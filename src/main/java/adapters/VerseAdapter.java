package adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import study.bible.with.explanation.offline.R;

/**
 * The older screens' verse rows (reader, favourites, marked verses): the cursor's columns are
 * bound to the given views, and each row carries a ViewHolder tag with its views. The text,
 * number and chapter views are the ones bound to "texto", "numero" and "capitulo"; the others
 * have the ids verse_title, verse_comment, verse_note, verse_book, verse_menu and verse_share.
 */
public class VerseAdapter extends SimpleCursorAdapter {
    /**
     * Kept so newView can find which target view belongs to which column.
     */
    private final String[] from;
    private final int[] to;

    /** Each view is known under the names its screens use for it. */
    public static class ViewHolder {
        public TextView text, verseText;
        public TextView number, verseNumber;
        public TextView chapterText, chapterRef;
        public TextView bookText, bookName;
        public TextView comment, commentary, noteText;
        public TextView note, sourceText;
        public TextView title;
        public ImageView menuButton, shareButton;
    }

    public VerseAdapter(Context context, int layout, Cursor cursor, String[] from, int[] to, int flags) {
        super(context, layout, cursor, from, to, flags);
        this.from = from;
        this.to = to;
    }

    /** Nothing in the tree tells what the last argument selects; the rows are built the same. */
    public VerseAdapter(Context context, int layout, Cursor cursor, String[] from, int[] to, int flags, int kind) {
        this(context, layout, cursor, from, to, flags);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View view = super.newView(context, cursor, parent);
        ViewHolder holder = new ViewHolder();
        // from and to are paired by index, so to must be at least as long as from.
        for (int i = 0; i < from.length; i++) {
            // Every target view is taken as a TextView, so a bound view of another type throws.
            TextView bound = view.findViewById(to[i]);
            // Columns other than these three set no field, though the superclass still binds them.
            if ("texto".equals(from[i])) {
                // Both names refer to the same view, so setting one changes what the other shows.
                holder.text = holder.verseText = bound;
            } else if ("numero".equals(from[i])) {
                holder.number = holder.verseNumber = bound;
            } else if ("capitulo".equals(from[i])) {
                holder.chapterText = holder.chapterRef = bound;
            }
        }
        holder.title = view.findViewById(R.id.verse_title);
        // The three names are one view.
        holder.comment = holder.commentary = holder.noteText = view.findViewById(R.id.verse_comment);
        holder.note = holder.sourceText = view.findViewById(R.id.verse_note);
        holder.bookText = holder.bookName = view.findViewById(R.id.verse_book);
        holder.menuButton = view.findViewById(R.id.verse_menu);
        holder.shareButton = view.findViewById(R.id.verse_share);
        view.setTag(holder);
        return view;
    }
}
