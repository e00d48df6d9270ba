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
 * The notes screen's rows: the cursor's columns are bound to the given views, and each row
 * carries a ViewHolder tag with its views (layout portio_nqwgf).
 */
public class NoteCursorAdapter extends SimpleCursorAdapter {

    public static class ViewHolder {
        public TextView verseNumber, verseText, notes, quote, chapterNumber, bookName;
        public ImageView moreButton, shareButton;
    }

    /** Nothing in the tree tells what the last argument selects; the rows are built the same. */
    public NoteCursorAdapter(Context context, int layout, Cursor cursor, String[] from, int[] to, int flags,
                             int mode) {
        // The last argument is not stored, so it cannot change how rows are built.
        super(context, layout, cursor, from, to, flags);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // newView runs only for new rows; recycled rows keep the tag made here.
        View view = super.newView(context, cursor, parent);
        ViewHolder holder = new ViewHolder();
        // findViewById gives null for an id the layout lacks, and that field stays null.
        holder.verseText = view.findViewById(R.id.cwherefFaith);
        holder.verseNumber = view.findViewById(R.id.ver_num);
        holder.chapterNumber = view.findViewById(R.id.ver_chap);
        // The note, bound from "notas"; the screen shows its first part in quotes.
        holder.quote = view.findViewById(R.id.rkucnmHeave);
        // The notes field holds the view with id verse_comment.
        holder.notes = view.findViewById(R.id.verse_comment);
        holder.bookName = view.findViewById(R.id.verse_book);
        holder.moreButton = view.findViewById(R.id.verse_menu);
        holder.shareButton = view.findViewById(R.id.verse_share);
        view.setTag(holder);
        return view;
    }
}
