package zh;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import database.DatabaseHelper;

import java.util.HashMap;
import java.util.List;
import java.util.function.Consumer;

import study.bible.with.explanation.offline.R;
import study.bible.with.explanation.offline.model.VerseResult;

/** The search screen's results: each row shows a verse and its reference; a tap hands the row on. */
public class ResultsAdapter extends RecyclerView.Adapter<ResultsAdapter.Row> {
    /** Book names by id, read once from the book table. */
    private static final HashMap<Integer, String> bookNames = new HashMap<>();

    /**
     * The list is stored, not copied; if the caller changes it, the adapter must be notified.
     */
    private final List<VerseResult> rows;
    private final Consumer<VerseResult> onClick;
    /**
     * Read at each bind, so a new typeface shows only on rows bound after it is set.
     */
    public Typeface typeface;

    public ResultsAdapter(List<VerseResult> rows, Consumer<VerseResult> onClick) {
        this.rows = rows;
        this.onClick = onClick;
    }

    /** EldersTbzpn calls it when the configuration (e.g. the locale) changes: names are read again. */
    public static void clearBookNames() {
        // Locks the map itself, as bookName does, so a clear never lands in the middle of a
        // lookup.
        synchronized (bookNames) {
            bookNames.clear();
        }
    }

    /** A book's name (its number when the book table lacks it); the verse lists use it too. */
    public static String bookName(Context context, int book) {
        // The database read runs under the lock, so two threads asking for the same new book read
        // it once.
        synchronized (bookNames) {
            String name = bookNames.get(book);
            if (name == null) {
                name = DatabaseHelper.getInstance(context).getBookName(book);
                if (name == null) {
                    // The fallback is cached as well: a book 70 with no name shows "70" and is not
                    // queried again until clearBookNames.
                    name = String.valueOf(book);
                }
                bookNames.put(book, name);
            }
            return name;
        }
    }

    @NonNull
    @Override
    public Row onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Row(LayoutInflater.from(parent.getContext()).inflate(R.layout.verse_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Row holder, int position) {
        VerseResult result = rows.get(position);
        // The body may hold HTML markup, which is rendered rather than shown as tags.
        holder.text.setText(Html.fromHtml(result.getBody(), Html.FROM_HTML_MODE_LEGACY));
        holder.text.setTypeface(typeface);
        // Name, space, chapter, colon, verse: book 70 without a name, chapter 3, verse 16 gives
        // "70 3:16".
        holder.reference.setText(bookName(holder.itemView.getContext(), result.getBookId()) + " " + result.getChapter() + ":" + result.getVerse());
        // Set again on every bind because holders are reused; it hands on the row bound now.
        holder.itemView.setOnClickListener(v -> onClick.accept(result));
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    public static final class Row extends RecyclerView.ViewHolder {
        final TextView text;
        final TextView reference;

        Row(View view) {
            super(view);
            // verse_row must hold both ids, or these fields stay null and binding throws.
            text = view.findViewById(R.id.verse_text);
            reference = view.findViewById(R.id.verse_ref);
        }
    }
}
