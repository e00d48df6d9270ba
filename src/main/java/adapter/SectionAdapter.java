/*
 * Binds each Verse of the reader's chapter to an ItemHolder inflated from reader_verse. Each row
 * is built from three sources: its verse, the adapter's public toggles and listeners, and the
 * colours, preferences and book name of the LeprosyPoure passed in, all read again on every bind.
 * A change to a toggle therefore shows only in rows bound after it, or after the caller notifies
 * the adapter. The same listener objects are set on every row.
 */
package adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import study.bible.with.explanation.offline.R;
import study.bible.with.explanation.offline.follyoda.LeprosyPoure;
import study.bible.with.explanation.offline.model.Verse;

/**
 * The verses of the reader's chapter, one row each: section header, number, text, explanation,
 * note, favourite mark and highlight colour, each part shown as the reader's toggles say.
 */
public class SectionAdapter extends RecyclerView.Adapter<ItemHolder> {

    /** Cleared by the reader when the typeface changes. */
    public static boolean cacheValid = true;

    private final Context context;
    private final LeprosyPoure reader;
    /**
     * Raw list whose elements are cast to Verse on every bind, so any other element type fails
     * there with a ClassCastException.
     */
    private final ArrayList dataset;
    public boolean showComments;
    public boolean showNotes;
    public boolean showNumbers;
    public boolean enlargeVerses;
    /**
     * With dailyMode 1, the row whose number equals verseNumber gets the reader's secondary colour
     * when it has no highlight of its own.
     */
    public int dailyMode;
    public int verseNumber;
    public int modType;
    public String launchSource;
    public CharSequence commentText;
    public CharSequence verseText;
    public ArrayList commentList;
    public Typeface typeface;
    public View.OnClickListener clickListener;
    public View.OnLongClickListener longClickListener;
    public View.OnClickListener headerClickListener;
    public View.OnClickListener commentClickListener;
    public View.OnClickListener noteClickListener;
    public View.OnClickListener imageClickListener;
    /**
     * Runs whenever the last row is bound, so it can fire again each time that row scrolls back
     * into view.
     */
    public Runnable endListener;

    public SectionAdapter(Context context, LeprosyPoure reader, ArrayList dataset) {
        this.context = context;
        this.reader = reader;
        // A null list becomes an empty one, giving zero rows instead of a NullPointerException in
        // getItemCount.
        this.dataset = dataset != null ? dataset : new ArrayList();
        // Read from the reader only once here; a later change to the reader's typeface reaches the
        // rows only if this field is set again.
        this.typeface = reader.typeface;
    }

    /** Puts the changed verse (number from 1) in its row and redraws that row. */
    public void updateVerse(int verse, Verse item) {
        // Verse 3 goes to index 2; a null item, a verse of 0 or below, or one past the list size
        // is ignored.
        if (item != null && verse > 0 && verse <= dataset.size()) {
            dataset.set(verse - 1, item);
            notifyItemChanged(verse - 1);
        }
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.reader_verse, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        Verse verse = (Verse) dataset.get(position);
        holder.bookCode = verse.getBookCode();
        holder.chapter = verse.getChapter();
        holder.verseNumber = verse.getVerseNumber();

        String header = verse.getHeaderText();
        // A null or empty header hides the view, so no blank gap is left above the verse.
        holder.headerView.setVisibility(header != null && !header.isEmpty() ? View.VISIBLE : View.GONE);
        holder.headerView.setText(header);
        holder.headerView.setOnClickListener(headerClickListener);

        holder.numberView.setText(String.valueOf(holder.verseNumber));
        holder.numberView.setTextColor(reader.accentColor);
        holder.numberView.setVisibility(showNumbers ? View.VISIBLE : View.GONE);

        // Verse text is parsed as HTML, with null treated as empty so fromHtml always gets a
        // string.
        CharSequence text = Html.fromHtml(verse.getText() != null ? verse.getText() : "", Html.FROM_HTML_MODE_LEGACY);
        int fontStep = reader.prefs != null ? reader.prefs.getInt("fontSize", 0) : 0;
        // The size grows by a tenth of 18 sp per font step: step 5 gives 18 × 1.5 = 27 sp, or 31
        // sp with enlargeVerses; step 0 gives 18 sp.
        float size = 18 * (1 + fontStep / 10f) + (enlargeVerses ? 4 : 0);
        holder.verseView.setText(text);
        holder.verseView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        holder.verseView.setTypeface(typeface);
        // The alternative view gets the same text but keeps its layout's own size and typeface.
        holder.altVerseView.setText(text);

        CharSequence comment = verse.getComment();
        // The text is cleared as well as hidden, so a recycled row never keeps an earlier verse's
        // explanation.
        boolean hasComment = showComments && comment != null && comment.length() > 0;
        holder.commentView.setVisibility(hasComment ? View.VISIBLE : View.GONE);
        holder.commentView.setText(hasComment ? comment : "");
        holder.commentView.setOnClickListener(commentClickListener);

        String note = verse.getNote();
        boolean hasNote = showNotes && note != null && !note.isEmpty();
        holder.noteView.setVisibility(hasNote ? View.VISIBLE : View.GONE);
        holder.noteView.setText(hasNote ? note : "");
        holder.noteView.setOnClickListener(noteClickListener);

        // The reference is built as book name, chapter and verse, for example "bookName 3:16" for
        // chapter 3, verse 16.
        holder.referenceView.setText(reader.bookName + " " + holder.chapter + ":" + holder.verseNumber);
        holder.favoriteView.setVisibility(verse.isFavorite() ? View.VISIBLE : View.GONE);
        holder.menuButton.setColorFilter(reader.accentColor);
        holder.menuButton.setOnClickListener(imageClickListener);

        // The verse a daily reading opened on stands out while it has no highlight of its own.
        int color = verse.getHighlightColor();
        // For example, dailyMode 1 and verseNumber 5: row 5 with colour 0 takes secondaryColor,
        // while a row 5 that has its own highlight keeps it.
        if (color == 0 && dailyMode == 1 && holder.verseNumber == verseNumber) {
            color = reader.secondaryColor;
        }
        // A colour of 0 means no highlight, so the reader's default background is set instead;
        // setting it in every case stops a recycled row keeping an old colour.
        holder.itemView.setBackgroundColor(color != 0 ? color : reader.defaultBgColor);
        holder.itemView.setOnClickListener(clickListener);
        holder.itemView.setOnLongClickListener(longClickListener);

        // Only the last position triggers it, and only when a listener is set.
        if (position == dataset.size() - 1 && endListener != null) {
            endListener.run();
        }
    }

    @Override
    public int getItemCount() {
        return dataset.size();
    }
}
