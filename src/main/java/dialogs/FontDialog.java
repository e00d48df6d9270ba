/*
 * Shows ten text sizes as a single-choice list with the stored step checked; picking one saves it,
 * finishes the current screen and opens the same chapter and verse again with the same daily
 * value. The shared instance keeps one dialog, dismissing the old one before showing the next.
 */
package dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

import study.bible.with.explanation.offline.R;
import study.bible.with.explanation.offline.taanacfrankin.AppHelper;

/**
 * The reader's text size: steps 0 to 9, kept as "fontSize" (the screens scale text by
 * "1." + step); the chapter is then opened again at the same verse in the new size.
 */
public final class FontDialog {
    public static final FontDialog INSTANCE = new FontDialog();

    private Dialog dialog;

    private FontDialog() {
    }

    public void open(final Context context, final int verse, final int bookId, final int chapter,
                     final int chapterCount, final String bookName, final int daily) {
        // Row i reads 100 + 10·i percent, so step 0 is "100 %" and step 9 "190 %"; the row index
        // is the stored step.
        String[] sizes = new String[10];
        for (int i = 0; i < sizes.length; i++) {
            sizes[i] = (100 + 10 * i) + " %";
        }
        // With no stored value, step 0 is checked.
        int current = AppHelper.getPreferences(context, null).getInt("fontSize", 0);
        close();
        dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.font_title)
                .setSingleChoiceItems(sizes, current, (d, which) -> {
                    // apply() updates the in-memory preferences at once and writes to disk later.
                    AppHelper.getPreferences(context, null).edit().putInt("fontSize", which).apply();
                    d.dismiss();
                    // Finishing drops the screen drawn at the old size from the back stack; a
                    // context that is not an Activity is left open and the chapter still opens.
                    if (context instanceof Activity) {
                        ((Activity) context).finish();
                    }
                    AppHelper.openChapter(context, bookName, chapter, bookId, verse, chapterCount, daily);
                })
                .show();
    }

    public void close() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
