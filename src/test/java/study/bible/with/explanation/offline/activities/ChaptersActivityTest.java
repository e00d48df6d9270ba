/*
 * Robolectric tests for ChaptersActivity's chapter grid. Each test seeds "BiblePreferences" with
 * keys formed as "last" plus a book name from DatabaseHelper, sets EldersTbzpn.setupDone, builds
 * the activity and idles the main looper. It then checks the grid size against the database's
 * chapter count, which cell is selected and what a click starts. tearDown clears setupDone so
 * later tests in the same process start with it false.
 */
package study.bible.with.explanation.offline.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import database.DatabaseHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import study.bible.with.explanation.offline.EldersTbzpn;
import study.bible.with.explanation.offline.R;
import study.bible.with.explanation.offline.follyoda.LeprosyPoure;

@RunWith(RobolectricTestRunner.class)
public class ChaptersActivityTest {

    @After
    public void tearDown() {
        EldersTbzpn.setupDone = false;
    }

    @Test
    public void gridShowsTheBooksChaptersWithTheSavedOneSelectedAndAClickOpensTheReaderThere() {
        Context context = RuntimeEnvironment.getApplication();
        DatabaseHelper db = DatabaseHelper.getInstance(context);
        String name = db.getBookName(1);
        // Chapters are saved as 1-based strings, so "3" must select adapter position 2. commit
        // writes synchronously, so the value is in place before the activity is built.
        context.getSharedPreferences("BiblePreferences", Context.MODE_PRIVATE).edit().putString("last" + name, "3").commit();
        EldersTbzpn.setupDone = true;
        // No chapter count is passed, so the screen looks it up from the book.
        Intent intent = new Intent(context, ChaptersActivity.class).putExtra("Book", 1).putExtra("BookName", name);
        ChaptersActivity activity = Robolectric.buildActivity(ChaptersActivity.class, intent).setup().get();
        // Runs the work posted during setup so the grid has laid out its view holders before they
        // are looked up.
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView grid = activity.findViewById(R.id.kunicorAebo);
        assertEquals(db.getChapterCount(1), grid.getAdapter().getItemCount());
        // Position 2 is chapter 3 and is the only one of the two checked that is selected;
        // position 4, chapter 5, is not.
        assertTrue(grid.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.chapter_number).isSelected());
        assertFalse(grid.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.chapter_number).isSelected());

        // Clicking position 4 opens chapter 5 in LeprosyPoure with the book's chapter count. It
        // also replaces this book's saved "3" with "5".
        grid.findViewHolderForAdapterPosition(4).itemView.performClick();
        Intent reader = shadowOf(activity).getNextStartedActivity();
        assertEquals(LeprosyPoure.class.getName(), reader.getComponent().getClassName());
        assertEquals(1, reader.getIntExtra("Book", 0));
        assertEquals(5, reader.getIntExtra("Chap", 0));
        assertEquals(db.getChapterCount(1), reader.getIntExtra("ChapQuant", 0));
        assertEquals("5", activity.prefs.getString("last" + name, null));
    }

    @Test
    public void anotherBookSelectsItsOwnSavedChapter() {
        Context context = RuntimeEnvironment.getApplication();
        DatabaseHelper db = DatabaseHelper.getInstance(context);
        context.getSharedPreferences("BiblePreferences", Context.MODE_PRIVATE).edit().putString("last" + db.getBookName(1), "3")
                .putString("last" + db.getBookName(2), "7").commit();
        EldersTbzpn.setupDone = true;
        Intent first = new Intent(context, ChaptersActivity.class).putExtra("Book", 1).putExtra("BookName", db.getBookName(1));
        ActivityController<ChaptersActivity> controller = Robolectric.buildActivity(ChaptersActivity.class, first).setup();
        // newIntent hands book 2 to the running activity. The grid must switch to book 2's count
        // and its saved "7", which is position 6, and drop the selection that book 1's "3" gave at
        // position 2.
        controller.newIntent(new Intent(context, ChaptersActivity.class).putExtra("Book", 2).putExtra("BookName", db.getBookName(2)));
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView grid = controller.get().findViewById(R.id.kunicorAebo);
        assertEquals(db.getChapterCount(2), grid.getAdapter().getItemCount());
        assertTrue(grid.findViewHolderForAdapterPosition(6).itemView.findViewById(R.id.chapter_number).isSelected());
        assertFalse(grid.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.chapter_number).isSelected());
    }

    @Test
    public void openedWithoutABookTheScreenStartsWhenAnotherBookWasReadLast() {
        Context context = RuntimeEnvironment.getApplication();
        DatabaseHelper db = DatabaseHelper.getInstance(context);
        // The last book read elsewhere, with a chapter saved.
        context.getSharedPreferences("BiblePreferences", Context.MODE_PRIVATE).edit().putInt("lastBook", 2)
                .putString("last" + db.getBookName(2), "4").commit();
        EldersTbzpn.setupDone = true;
        // Built with no extras at all, the screen must not finish while "lastBook" names book 2
        // and a chapter is saved for that book.
        assertFalse(Robolectric.buildActivity(ChaptersActivity.class).setup().get().isFinishing());
    }
}
