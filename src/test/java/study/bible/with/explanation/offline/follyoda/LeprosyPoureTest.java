/*
 * Robolectric tests of the chapter reader LeprosyPoure. makeTestDatabases points EldersTbzpn's
 * static Realm configurations at three small realms written by TestRealms.write: the verse texts,
 * a header, and a note. tearDown clears them, so tests that skip that call run with no database.
 * Each test opens the reader for one chapter and waits for its sectionAdapter. It then acts on
 * list rows through row and pickFromVerseMenu, and reads stored user data back through
 * TestRealms.userData. Menus and dialogs are reached through ShadowDialog, and the main looper is
 * idled after each pick so that its handler has run.
 */
package study.bible.with.explanation.offline.follyoda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static study.bible.with.explanation.offline.follyoda.TestRealms.waitFor;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupMenu;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import adapter.ItemHolder;

import ads.ConsentHelper;

import database.DatabaseHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import study.bible.with.explanation.offline.EldersTbzpn;
import study.bible.with.explanation.offline.EldersTbzpnTest;
import study.bible.with.explanation.offline.R;
import study.bible.with.explanation.offline.easrnsgoc.BarbarCerta;
import study.bible.with.explanation.offline.easrnsgoc.TribesWithout;
import study.bible.with.explanation.offline.easrnsgoc.WitnessSlain;

@RunWith(RobolectricTestRunner.class)
public class LeprosyPoureTest {

    private Context context;
    private DatabaseHelper db;
    private int code;

    @Before
    public void setUp() throws InterruptedException {
        context = RuntimeEnvironment.getApplication();
        db = DatabaseHelper.getInstance(context);
        // Book 1's code as the database reports it. Every test realm row uses this code so the
        // reader's book 1 finds them.
        code = db.getBookCode(1);
        // The reader and the card need the app's start-up done, as it is by the time a user opens them.
        EldersTbzpnTest.awaitStartup();
    }

    @After
    public void tearDown() {
        EldersTbzpn.defaultRealmConfig = null;
        EldersTbzpn.userRealmConfig = null;
        EldersTbzpn.extrasRealmConfig = null;
        // Reset together with the configs, so a later test does not see the extras realm as
        // available.
        EldersTbzpn.extrasDbReady = false;
    }

    /** Chapter 1 of book 1 with three verses, a header before verse 1 and a note on verse 2. */
    private void makeTestDatabases() {
        EldersTbzpn.defaultRealmConfig = TestRealms.write(context.getString(R.string.pctfeBerii), r -> {
            r.copyToRealm(new BarbarCerta(1, code, 1, 1, "In the beginning", "The first words"));
            r.copyToRealm(new BarbarCerta(2, code, 1, 2, "The earth was empty", ""));
            r.copyToRealm(new BarbarCerta(3, code, 1, 3, "Let there be light", ""));
        });
        EldersTbzpn.extrasRealmConfig = TestRealms.write("test.extras",
                r -> r.copyToRealm(new WitnessSlain(code, 1, 1, "The creation")));
        EldersTbzpn.userRealmConfig = TestRealms.write("user",
                r -> r.copyToRealm(new TribesWithout(code, 1, 2, "Read again", 0, false)));
        // Set only after all three realms have been written.
        EldersTbzpn.extrasDbReady = true;
    }

    private TribesWithout userData(int verse) {
        return TestRealms.userData(code, verse);
    }

    private LeprosyPoure open(int chapter) {
        Intent intent = new Intent(context, LeprosyPoure.class).putExtra("Book", 1).putExtra("Chap", chapter)
                .putExtra("ChapQuant", db.getChapterCount(1)).putExtra("BookName", db.getBookName(1));
        LeprosyPoure reader = Robolectric.buildActivity(LeprosyPoure.class, intent).setup().get();
        // The tests take an assigned sectionAdapter as the sign that the chapter has loaded and
        // its rows can be read.
        waitFor(() -> reader.sectionAdapter != null);
        return reader;
    }

    /** The row of a verse: the list's first row is the chapter header. */
    private static ItemHolder row(LeprosyPoure reader, int verse) {
        RecyclerView list = reader.findViewById(R.id.rdepartuSecon);
        // Position 0 is the header row, so a verse's adapter position equals its number: verse 1
        // is at position 1.
        return (ItemHolder) list.findViewHolderForAdapterPosition(verse);
    }

    /** Long-presses a verse and picks an item of its menu. */
    private static void pickFromVerseMenu(LeprosyPoure reader, int verse, int item) {
        assertTrue(row(reader, verse).itemView.performLongClick());
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        // In these tests, menu item 0 marks a favourite, item 1 opens the highlight colours, and
        // item 4 opens the note editor.
        menu.getListView().performItemClick(null, item, item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsTheChaptersVersesWithHeadersExplanationsAndNotes() {
        makeTestDatabases();
        LeprosyPoure reader = open(1);

        // verses holds only the three verse rows, not the header row.
        assertEquals(3, reader.verses.size());
        ItemHolder first = row(reader, 1);
        assertEquals("In the beginning", first.verseView.getText().toString());
        // The header comes from the extras realm, which has one only for verse 1. That is why
        // verse 2's header view is GONE.
        assertEquals("The creation", first.headerView.getText().toString());
        assertEquals(View.VISIBLE, first.headerView.getVisibility());
        assertEquals("The first words", first.commentView.getText().toString());
        ItemHolder second = row(reader, 2);
        assertEquals(View.GONE, second.headerView.getVisibility());
        assertEquals("Read again", second.noteView.getText().toString());
        assertEquals(View.VISIBLE, second.noteView.getVisibility());
        assertEquals(View.GONE, reader.emptyView.getVisibility());
    }

    @Test
    public void nextOnTheLastChapterOpensTheNextBookAndSavesIt() {
        // Opening at book 1's last chapter makes the next button cross into book 2, chapter 1.
        // Only the title and the saved preferences are checked, so no test realm is needed.
        LeprosyPoure reader = open(db.getChapterCount(1));
        reader.findViewById(R.id.ijcdxfCksdw).performClick();
        waitFor(() -> reader.titleView.getText().toString().equals(db.getBookName(2) + " 1"));

        assertEquals(2, reader.bookId);
        assertEquals(1, reader.chapterNumber);
        assertEquals(db.getChapterCount(2), reader.chapterQuant);
        // The last book is saved under lastBook, and its chapter is saved as a string under "last"
        // plus the book name.
        assertEquals(2, reader.prefs.getInt("lastBook", 0));
        assertEquals("1", reader.prefs.getString("last" + db.getBookName(2), null));
    }

    @Test
    public void favouriteAndHighlightAreStoredAndShown() {
        makeTestDatabases();
        LeprosyPoure reader = open(1);

        pickFromVerseMenu(reader, 1, 0);
        waitFor(() -> userData(1) != null && userData(1).isFavorite());
        assertEquals(View.VISIBLE, row(reader, 1).favoriteView.getVisibility());

        pickFromVerseMenu(reader, 3, 1);
        // The highlight item shows a dialog whose content is asyncView. Its yellow swatch can only
        // be clicked once that dialog is showing.
        waitFor(() -> reader.asyncView != null && ShadowDialog.getLatestDialog().isShowing());
        reader.asyncView.findViewById(R.id.yellow).performClick();
        // The stored colour must equal what ConsentHelper maps SoftYellow to, and the row
        // background must carry the same int.
        int yellow = ConsentHelper.colorFor("SoftYellow");
        waitFor(() -> userData(3) != null && userData(3).getHighlightColor() == yellow);
        assertEquals(yellow, ((ColorDrawable) row(reader, 3).itemView.getBackground()).getColor());
    }

    @Test
    public void aNoteIsSavedAndShown() {
        makeTestDatabases();
        LeprosyPoure reader = open(1);

        pickFromVerseMenu(reader, 3, 4);
        AlertDialog editor = (AlertDialog) ShadowDialog.getLatestDialog();
        // The editor's EditText is found by searching the dialog's view tree, not by id.
        EditText input = findEditText(editor.getWindow().getDecorView());
        input.setText("Light first");
        editor.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the save and the row refresh run before the assertions read them.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Light first", userData(3).userNote());
        assertEquals("Light first", row(reader, 3).noteView.getText().toString());
        assertEquals(View.VISIBLE, row(reader, 3).noteView.getVisibility());
    }

    /**
     * Depth-first search that returns the first EditText it meets, or null when the tree has none.
     */
    private static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void listenReadsTheChapterAloud() {
        makeTestDatabases();
        LeprosyPoure reader = open(1);

        reader.findViewById(R.id.offerin_pivat).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.qdeadlyUjdea));
        // ttsReference holds the engine the reader created. The shadow never calls the init
        // listener by itself, so the test calls it with SUCCESS.
        TextToSpeech tts = (TextToSpeech) LeprosyPoure.ttsReference.get();
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);

        assertTrue(reader.audioEnabled);
        assertTrue(reader.speakingList);
        // The last text spoken is verse 3's text, lower-cased.
        assertEquals("let there be light", shadowOf(tts).getLastSpokenText());
    }

    @Test
    public void eachRequestForADrawableGetsACopyOfItsOwn() {
        LeprosyPoure reader = open(1);
        reader.getCachedDrawable(R.drawable.tile);
        // Each call must return a different object from the one kept in drawableCache.
        assertNotSame(reader.drawableCache.get(R.drawable.tile), reader.getCachedDrawable(R.drawable.tile));
    }

    @Test
    public void withoutADatabaseTheReaderOpensAndShowsItsEmptyView() {
        // makeTestDatabases is not called, so every Realm configuration is null. The reader must
        // still open and show its emptyView.
        LeprosyPoure reader = open(1);

        assertFalse(reader.isFinishing());
        assertTrue(reader.verses.isEmpty());
        assertEquals(View.VISIBLE, reader.emptyView.getVisibility());
    }
}
