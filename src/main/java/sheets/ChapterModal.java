/*
 * Shows a list dialog of the open book's chapter numbers; a pick stores it as the book's last
 * chapter and opens it in the reader at verse 1.
 */
package sheets;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import study.bible.with.explanation.offline.follyoda.LeprosyPoure;

/** The reader's chapter picker: the chapters of the open book; picking one opens it in the reader. */
public final class ChapterModal {

    public static final ChapterModal INSTANCE = new ChapterModal();

    public void show(int bookId, String bookName, Context context) {
        // Other contexts get no dialog, since the chapter count and the reader both come from
        // LeprosyPoure.
        if (!(context instanceof LeprosyPoure)) {
            return;
        }
        LeprosyPoure reader = (LeprosyPoure) context;
        int count = reader.chapterQuant;
        CharSequence[] chapters = new CharSequence[count];
        for (int i = 0; i < count; i++) {
            // Item i shows i + 1, so index 0 is chapter 1; a count of 0 gives an empty list.
            chapters[i] = String.valueOf(i + 1);
        }
        new AlertDialog.Builder(context)
                .setTitle(bookName)
                .setItems(chapters, (dialog, which) -> {
                    if (reader.prefs != null) {
                        // Kept as a string under "last" followed by the book name.
                        reader.prefs.edit().putString("last" + bookName, String.valueOf(which + 1)).apply();
                    }
                    reader.showChapter(bookName, which + 1, bookId, 1, count, 0, "Verse");
                })
                .show();
    }
}
