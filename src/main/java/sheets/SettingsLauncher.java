/*
 * Offers a single-choice list of text sizes from a resource array with the saved step checked; a
 * pick saves the step and replaces the reader with a new one at the same place.
 */
package sheets;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.appcompat.app.AlertDialog;

import study.bible.with.explanation.offline.R;
import study.bible.with.explanation.offline.follyoda.LeprosyPoure;

/**
 * The reader's text size sheet: the chosen step is kept in "fontSize" and the reader reopens on the
 * same chapter and verse to show it.
 */
public final class SettingsLauncher {

    public static final SettingsLauncher INSTANCE = new SettingsLauncher();

    public void show(int verse, int bookId, int chapter, int chapterCount, int daily, Context context, String bookName,
                     String screen) {
        // Read from the "BiblePreferences" file; with nothing saved, the first entry, index 0, is
        // checked.
        SharedPreferences prefs = context.getSharedPreferences("BiblePreferences", Context.MODE_PRIVATE);
        new AlertDialog.Builder(context)
                .setSingleChoiceItems(R.array.gdfcxrHamst, prefs.getInt("fontSize", 0), (dialog, which) -> {
                    dialog.dismiss();
                    // apply writes to disk later, but the in-memory preferences hold the new value
                    // at once, so the new reader reads it.
                    prefs.edit().putInt("fontSize", which).apply();
                    // The extras carry book, chapter, chapter count, name, verse and the daily
                    // value, all the reader needs to reopen at this place.
                    Intent intent = new Intent(context, LeprosyPoure.class);
                    intent.putExtra("Book", bookId);
                    intent.putExtra("Chap", chapter);
                    intent.putExtra("ChapQuant", chapterCount);
                    intent.putExtra("BookName", bookName);
                    intent.putExtra("Ver", verse);
                    intent.putExtra("Daily", daily);
                    // An Activity context is finished before the start, so the new reader replaces
                    // it instead of stacking on top.
                    if (context instanceof Activity) {
                        ((Activity) context).finish();
                    }
                    context.startActivity(intent);
                })
                .show();
    }
}
