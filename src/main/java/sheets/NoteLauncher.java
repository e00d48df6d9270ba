/*
 * Builds a dialog titled book chapter:verse that shows the verse text above an edit box prefilled
 * with the current note. Save stores the trimmed text through FavoriteTask.updateUserData and
 * tells the screen; cancel closes without writing.
 */
package sheets;

import android.content.Context;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import chapter.FavoriteTask;

import listeners.ActionListener;

import study.bible.with.explanation.offline.R;
import study.bible.with.explanation.offline.model.VerseUserData;

/**
 * The note editor of a verse: saving writes the note in the "user" Realm and tells the screen
 * (an ActionListener) which verse's note changed.
 */
public final class NoteLauncher {

    public static final NoteLauncher INSTANCE = new NoteLauncher();

    public void open(Context context, String bookName, int bookId, int book, int chapter, int verse, String text,
                     VerseUserData userData, String source) {
        EditText input = new EditText(context);
        input.setHint(R.string.note_hint);
        // With no user data the box starts empty instead of reading a note.
        input.setText(userData != null ? userData.getNote() : "");
        new AlertDialog.Builder(context)
                .setTitle(bookName + " " + chapter + ":" + verse)
                .setMessage(text)
                .setView(input)
                .setPositiveButton(R.string.note_save, (dialog, which) -> {
                    // Trimmed, so a note of only spaces is stored as an empty string.
                    String note = input.getText().toString().trim();
                    // The row is found by book, not bookId, with chapter and verse; the lambda
                    // sets only the note.
                    FavoriteTask.updateUserData(book, chapter, verse, row -> row.setNote(note));
                    // Only a context that implements ActionListener is told of the change.
                    if (context instanceof ActionListener) {
                        ((ActionListener) context).onNoteSaved(verse, note);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
