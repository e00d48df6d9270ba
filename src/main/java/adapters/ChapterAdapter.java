/*
 * Shows a book's chapter numbers as grid cells. The cell whose number equals the selected chapter
 * gets the selected colours. A click hands that chapter number to onChapterClick, and
 * selectChapter moves the mark and redraws the grid.
 */
package adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import chapters.ChapterClickHandler;

import study.bible.with.explanation.offline.R;

/** The chapter numbers of a book as grid cells; the selected chapter stands out. */
public class ChapterAdapter extends RecyclerView.Adapter<ChapterAdapter.Cell> {

    private final Context context;
    private final ArrayList<Integer> chapters;
    /**
     * Holds a chapter number, not a position; it stays 0 until selectChapter is called, so no cell
     * is marked unless the list holds 0.
     */
    private int selected;
    public Typeface typeface;
    public ChapterClickHandler onChapterClick;

    public ChapterAdapter(Context context, ArrayList<Integer> chapters) {
        this.context = context;
        this.chapters = chapters;
    }

    public void selectChapter(int chapter) {
        selected = chapter;
        // Rebinds every cell, since both the old and the new selected cell must be redrawn.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Cell onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Cell(LayoutInflater.from(context).inflate(R.layout.chapter_cell, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Cell cell, int position) {
        int chapter = chapters.get(position);
        boolean isSelected = chapter == selected;
        cell.number.setText(String.valueOf(chapter));
        // Set on every bind; a null typeface gives the default one.
        cell.number.setTypeface(typeface);
        cell.number.setSelected(isSelected);
        // Both colours are chosen on every bind, so a recycled cell drops the selected look when
        // it shows another chapter.
        cell.number.setBackgroundColor(context.getColor(isSelected ? R.color.chapter_cell_selected : R.color.chapter_cell));
        cell.number.setTextColor(context.getColor(isSelected ? android.R.color.white : R.color.chapter_cell_text));
        // The handler is read when the click happens, so it may be set after binding; while it is
        // null, clicks do nothing.
        cell.itemView.setOnClickListener(v -> {
            if (onChapterClick != null) {
                onChapterClick.onClick(chapter);
            }
        });
    }

    @Override
    public int getItemCount() {
        // One cell per entry in the list passed in, which the adapter keeps rather than copies.
        return chapters.size();
    }

    /** One chapter cell. */
    public static final class Cell extends RecyclerView.ViewHolder {

        /**
         * Found once when the cell is created; it is null if chapter_cell lacks chapter_number,
         * and the bind uses it without a check.
         */
        final TextView number;

        Cell(View view) {
            super(view);
            number = view.findViewById(R.id.chapter_number);
        }
    }
}
