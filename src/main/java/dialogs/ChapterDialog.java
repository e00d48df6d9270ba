/*
 * Lists a book's chapter numbers in an AlertDialog and opens the tapped chapter through AppHelper;
 * the one shared instance holds at most one such dialog, dismissing the previous one before it
 * shows a new one.
 */
package dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

import study.bible.with.explanation.offline.taanacfrankin.AppHelper;

/** The reader's chapter picker: the book's chapter numbers; a choice opens that chapter. */
public final class ChapterDialog {
    public static final ChapterDialog INSTANCE = new ChapterDialog();

    private Dialog dialog;

    private ChapterDialog() {
    }

    public void open(final Context context, final int bookId, final int chapterCount, final String bookName) {
        // Labels start at 1: a chapterCount of 3 gives "1", "2", "3", a count of 0 an empty list,
        // and a negative count throws.
        String[] chapters = new String[chapterCount];
        for (int i = 0; i < chapterCount; i++) {
            chapters[i] = String.valueOf(i + 1);
        }
        close();
        // which is the 0-based row, so row 0 opens chapter 1; the two 0 arguments sit where
        // FontDialog passes verse and daily.
        dialog = new AlertDialog.Builder(context)
                .setTitle(bookName)
                .setItems(chapters, (d, which) ->
                        AppHelper.openChapter(context, bookName, which + 1, bookId, 0, chapterCount, 0))
                .show();
    }

    public void close() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
