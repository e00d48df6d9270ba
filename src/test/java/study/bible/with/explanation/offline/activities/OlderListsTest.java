/*
 * Robolectric tests for three list screens: PrayerAgpxm, NotesActivity and HighlightsActivity.
 * Each test writes favourites, notes or marks through DatabaseHelper, builds the screen and waits
 * for its ListView to hold the data rows plus one title row. It reads a row through its ViewHolder
 * tag, then drives the context menu by calling onContextItemSelected with an item that carries
 * that row's AdapterContextMenuInfo. Note edits go through the latest AlertDialog, and waits poll
 * the main looper repeatedly rather than idling once.
 */
package study.bible.with.explanation.offline.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import adapters.NoteCursorAdapter;
import adapters.VerseAdapter;
import database.DatabaseHelper;
import study.bible.with.explanation.offline.R;
import study.bible.with.explanation.offline.outwardblinde.PrayerAgpxm;
import study.bible.with.explanation.offline.taanacfrankin.AppHelper;

/** The older chain's lists: favourites (PrayerAgpxm), notes and marked verses over the shipped verses. */
@RunWith(RobolectricTestRunner.class)
public class OlderListsTest {

    /**
     * The tests write straight into the database this helper opens, before any screen is built.
     */
    private final DatabaseHelper db = DatabaseHelper.getInstance(RuntimeEnvironment.getApplication());

    // Runs the main looper until the screen's loader has delivered what is asked.
    private static void until(BooleanSupplier done) throws InterruptedException {
        // Runs at most 300 rounds of a 10 ms sleep plus 10 ms of looper time, about three seconds
        // of wall time. After that, the final assert fails if the condition still does not hold.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertTrue(done.getAsBoolean());
    }

    // Waits for the given number of rows (the title is row 0).
    private static void waitForRows(ListView list, int rows) throws InterruptedException {
        // Adds one for the title row: two favourites mean an adapter count of 3.
        until(() -> list.getAdapter().getCount() == rows + 1);
    }

    // Saves this text in the note editor that is showing.
    private static void editNote(String text) {
        // Relies on the dialog's custom view being the EditText itself; the positive button is
        // what saves the text.
        AlertDialog editor = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(editor).getView()).setText(text);
        editor.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    // The context menu's item for the row at this list position.
    private static MenuItem item(int id, ListView list, View row, int position) {
        // Built the way the framework describes a long-pressed row: the row view, its position and
        // the adapter's id at that position. Overriding getMenuInfo is how the handler receives
        // it.
        ContextMenu.ContextMenuInfo info =
                new AdapterView.AdapterContextMenuInfo(row, position, list.getAdapter().getItemId(position));
        return new RoboMenuItem(id) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return info;
            }
        };
    }

    @Test
    public void favouritesShowTheirRowsOpenTheReaderAndRemoveOne() throws Exception {
        // Favourites 3 and 12 give two data rows. The note on 12 is split at "|", and its first
        // part, "The Word", is what the row shows as source text.
        db.toggleFavorite("3");
        db.toggleFavorite("12");
        db.saveNote(12, "The Word|more");
        PrayerAgpxm screen = Robolectric.buildActivity(PrayerAgpxm.class).setup().get();
        ListView list = screen.findViewById(R.id.mcarmelEleaza);
        waitForRows(list, 2);
        // Position 2 is the second data row, favourite 12, which must read as John 1: 1 with its
        // verse text and explanation.
        View row = list.getAdapter().getView(2, null, list);
        VerseAdapter.ViewHolder holder = (VerseAdapter.ViewHolder) row.getTag();
        assertEquals("John 1: 1", holder.bookText.getText() + " " + holder.chapterText.getText() + " "
                + holder.verseNumber.getText());
        assertEquals("When nothing had yet begun, the Word was", holder.verseText.getText().toString().substring(0, 40));
        assertTrue(holder.noteText.getText().toString().startsWith("John begins his account"));
        assertEquals("The Word", holder.sourceText.getText().toString());

        // Clicking the row starts BrethreVcezn at book 43, chapter 1, verse 1.
        row.performClick();
        Intent reader = shadowOf(screen).getNextStartedActivity();
        assertTrue(reader.getComponent().getClassName().endsWith("outwardblinde.BrethreVcezn"));
        assertEquals(43, reader.getIntExtra("Book", 0));
        assertEquals(1, reader.getIntExtra("Chap", 0));
        assertEquals(1, reader.getIntExtra("Ver", 0));

        // An edited note shows in its row on the screen.
        screen.onContextItemSelected(item(R.id.note, list, row, 2));
        // Reads child 2 of the live list, not a fresh getView, so the assertion proves the shown
        // row itself was refreshed with the edited note.
        editNote("Seen again");
        until(() -> "Seen again".equals(((VerseAdapter.ViewHolder) list.getChildAt(2).getTag()).sourceText.getText()
                .toString()));

        // The fav item on the same row removes favourite 12 from the database, and the list falls
        // to one data row.
        screen.onContextItemSelected(item(R.id.fav, list, row, 2));
        assertFalse(db.isFavorite("12"));
        waitForRows(list, 1);
    }

    @Test
    public void notesShowTheirRowsAndAnEditedNoteIsStored() throws Exception {
        // A note on verse id 3; its row shows the part before the bar in quotes, "\"Light
        // first\"".
        db.saveNote(3, "Light first|then the rest");
        ActivityController<NotesActivity> controller = Robolectric.buildActivity(NotesActivity.class).setup();
        waitForRows(controller.get().findViewById(R.id.mcarmelEleaza), 1);
        // Turned: the new screen gets the loader's cursor again and reads it.
        NotesActivity screen = controller.recreate().get();
        ListView list = screen.findViewById(R.id.mcarmelEleaza);
        waitForRows(list, 1);
        View row = list.getAdapter().getView(1, null, list);
        NoteCursorAdapter.ViewHolder holder = (NoteCursorAdapter.ViewHolder) row.getTag();
        assertEquals("Genesis", holder.bookName.getText().toString());
        assertEquals("God asks for light, and light is there.", holder.verseText.getText().toString());
        assertEquals("\"Light first\"", holder.quote.getText().toString());

        screen.onContextItemSelected(item(R.id.note, list, row, 1));
        editNote("Light before the sun");
        shadowOf(Looper.getMainLooper()).idle();
        // Saving from the editor stores the whole new text as the note of verse 3, replacing both
        // parts of the old one.
        assertEquals("Light before the sun", db.getNote(3));
    }

    @Test
    public void highlightsShowTheirRowsShareTheSubjectTextAndClearingAMarkRemovesTheRow() throws Exception {
        // Marks on verse ids 2 and 15 with values 3 and 5. Verse 2 sorts first and shows as
        // Genesis 1: 2.
        db.setMark("2", 3);
        db.setMark("15", 5);
        HighlightsActivity screen = Robolectric.buildActivity(HighlightsActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.highlights_list);
        waitForRows(list, 2);
        View row = list.getAdapter().getView(1, null, list);
        VerseAdapter.ViewHolder holder = (VerseAdapter.ViewHolder) row.getTag();
        assertEquals("Genesis 1: 2", holder.bookName.getText() + " " + holder.chapterRef.getText() + " "
                + holder.verseNumber.getText());
        // The row background must be the colour AppHelper gives for the colour index of mark value
        // 3.
        assertEquals(AppHelper.getMarkColor(screen, AppHelper.getColorIndex(3)),
                ((android.graphics.drawable.ColorDrawable) row.getBackground()).getColor());

        screen.onContextItemSelected(item(R.id.share, list, row, 1));
        // The started intent wraps the send intent in EXTRA_INTENT, and that inner intent carries
        // the share_subject string as its subject.
        Intent send = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(screen.getString(R.string.share_subject), send.getStringExtra(Intent.EXTRA_SUBJECT));

        // The mark item clears verse 2's mark, so only verse id 15 is left, and it shows verse
        // number 4.
        screen.onContextItemSelected(item(R.id.mark, list, row, 1));
        waitForRows(list, 1);
        View left = list.getAdapter().getView(1, null, list);
        assertEquals("4", ((VerseAdapter.ViewHolder) left.getTag()).verseNumber.getText().toString());
    }
}
