/*
 * Holds the views of one reader verse row, looked up by id once when the row is inflated so each
 * bind can reuse them instead of searching the view tree again. The view fields never change after
 * construction, while the three int fields are rewritten by SectionAdapter on every bind from the
 * verse now shown.
 */
package adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import study.bible.with.explanation.offline.R;

/** The views of one verse row of the reader, and the verse they show. */
public class ItemHolder extends RecyclerView.ViewHolder {

    /**
     * Rewritten on each bind because a recycled holder moves on to other verses; until its first
     * bind these three fields are 0.
     */
    public int bookCode;
    public int chapter;
    public int verseNumber;
    public final TextView headerView;
    public final TextView numberView;
    public final AppCompatTextView verseView;
    public final AppCompatTextView altVerseView;
    public final TextView commentView;
    public final TextView noteView;
    public final TextView referenceView;
    public final TextView verseContentView;
    public final TextView chapterCommentView;
    public final TextView favoriteView;
    public final ImageView menuButton;

    /**
     * findViewById returns null for an id missing from the inflated layout, and SectionAdapter
     * uses every one of these views without a null check, so the layout it inflates must hold them
     * all.
     */
    public ItemHolder(@NonNull View itemView) {
        super(itemView);
        headerView = itemView.findViewById(R.id.verse_header);
        numberView = itemView.findViewById(R.id.verse_number);
        verseView = itemView.findViewById(R.id.verse_text);
        altVerseView = itemView.findViewById(R.id.verse_text_alt);
        commentView = itemView.findViewById(R.id.verse_comment);
        noteView = itemView.findViewById(R.id.verse_note);
        referenceView = itemView.findViewById(R.id.verse_reference);
        verseContentView = itemView.findViewById(R.id.verse_content);
        chapterCommentView = itemView.findViewById(R.id.chapter_comment);
        favoriteView = itemView.findViewById(R.id.verse_favorite);
        menuButton = itemView.findViewById(R.id.verse_menu);
    }
}
