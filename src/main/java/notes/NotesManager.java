package notes;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;

import database.DatabaseHelper;
import study.bible.with.explanation.offline.R;

/**
 * The older screens' note editor: a dialog over one verse's note.
 * Saving or deleting the note hands the screen that opened it back its own intent with "From" 1
 * (saved) or 2 (deleted), so the screen reloads its rows and tells the user (its onNewIntent); the
 * favourites and marked lists, which take no new intent, read their rows (loader 112) again.
 */
public final class NotesManager {
    public static final NotesManager INSTANCE = new NotesManager();
    public static final NotesManager instance = INSTANCE;

    private Dialog dialog;

    private NotesManager() {
    }

    /** screen tells which list opened the editor (0 reader, 1 favourites, 2 notes, 3 marked). */
    public void openNote(final Context context, final int verseId, final int screen) {
        final DatabaseHelper db = DatabaseHelper.getInstance(context);
        final String stored = db.getNote(verseId);
        final EditText input = new EditText(context);
        input.setText(stored);
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(R.string.note_title)
                .setView(input)
                .setPositiveButton(R.string.note_save, (d, which) -> {
                    String text = input.getText().toString().trim();
                    db.saveNote(verseId, text);
                    // Text is trimmed, so blank or all-space text is saved as empty and reported
                    // as a deletion (From 2).
                    returnTo(context, screen, text.isEmpty() ? 2 : 1);
                })
                .setNegativeButton(android.R.string.cancel, null);
        // Delete is offered only when a note exists.
        if (stored != null && !stored.isEmpty()) {
            builder.setNeutralButton(R.string.note_delete, (d, which) -> {
                db.saveNote(verseId, "");
                returnTo(context, screen, 2);
            });
        }
        // An editor still open from an earlier call is closed first, so only one is shown and
        // tracked.
        flushChanges();
        dialog = builder.show();
    }

    @SuppressWarnings("unchecked")
    private void returnTo(Context context, int screen, int from) {
        // Screens 1 and 3 must be FragmentActivities that implement the cursor loader callbacks,
        // or the casts throw.
        if (screen == 1 || screen == 3) {
            LoaderManager.getInstance((FragmentActivity) context)
                    .restartLoader(112, null, (LoaderManager.LoaderCallbacks<Cursor>) context);
        } else if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // A copy of the screen's own intent keeps its extras. SINGLE_TOP delivers it through
            // onNewIntent when the screen is on top, instead of starting a new one.
            Intent intent = new Intent(activity.getIntent()).setClass(activity, activity.getClass());
            intent.putExtra("From", from);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            activity.startActivity(intent);
        }
    }

    public void openNoteEditor(Context context, int verseId, int screen) {
        openNote(context, verseId, screen);
    }

    public void open(Context context, int verseId, int screen) {
        openNote(context, verseId, screen);
    }

    /** The screen that opened the editor is going away: an editor still shown is closed. */
    public void flushChanges() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Cleared even when the dialog is not showing, so a closed dialog is not held.
        dialog = null;
    }

    public void notifyNotesChanged() {
        flushChanges();
    }

    public void flush() {
        flushChanges();
    }

    public void release() {
        flushChanges();
    }
}
