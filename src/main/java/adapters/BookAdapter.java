/*
 * Shows the home screen's books as rows, each with its bookTitle and the adapter's typeface. The
 * row whose getBookId equals selectedBook is marked selected. A row's click starts
 * ChaptersActivity with the book's id, title and chapterTotal as the extras Book, BookName and
 * ChapQuant.
 */
package adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import study.bible.with.explanation.offline.R;
import study.bible.with.explanation.offline.activities.ChaptersActivity;
import study.bible.with.explanation.offline.easrnsgoc.FatheRakem;

/** The home screen's book list; a book's click opens its chapters. */
public class BookAdapter extends RecyclerView.Adapter<BookAdapter.Holder> {
    public final Context context;
    public final ArrayList<FatheRakem> books;
    public Typeface typeface;
    /**
     * Compared with getBookId, not with a position; it stays 0 until selectBook is called.
     */
    public int selectedBook;

    public BookAdapter(Context context, ArrayList<FatheRakem> books) {
        this.context = context;
        this.books = books;
    }

    public void selectBook(int book) {
        selectedBook = book;
        // Every row is rebound, because both the old and the new selected row must change and
        // their positions are not tracked.
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the adapter's context rather than the parent's.
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_book, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        FatheRakem book = books.get(position);
        holder.name.setText(book.bookTitle());
        // A null typeface leaves the layout's own typeface on the row.
        if (typeface != null) {
            holder.name.setTypeface(typeface);
        }
        holder.itemView.setSelected(book.getBookId() == selectedBook);
        // Each bind sets a new listener that captures this row's book, so a recycled row always
        // opens the book it shows now.
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(context, ChaptersActivity.class);
            intent.putExtra("Book", book.getBookId());
            intent.putExtra("BookName", book.bookTitle());
            intent.putExtra("ChapQuant", book.chapterTotal());
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return books.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final TextView name;

        public Holder(View view) {
            super(view);
            name = view.findViewById(R.id.book_name);
        }
    }
}
