/*
 * Robolectric tests walk the older reading chain over the shipped Bible data. They cover the
 * OgmbiCities splash fetching its config from a local ConfigServer, the WithoutTurned home grid
 * and its tabs, the ChapterListActivity grid, and the BrethreVcezn reader with marks, favourites,
 * the context menu, speech and next chapter. Loaders, the config request and registration answer
 * on other threads, so until() keeps running the main looper until a condition holds. column()
 * reads a named column from an adapter's row cursor, reader() opens the reader and waits for its
 * verses, and contextItem() builds a menu item that carries a long-pressed row. The tests share
 * the "BiblePreferences" file, the DatabaseHelper singleton and the static
 * EldersTbzpn.backPressCount.
 */
package study.bible.with.explanation.offline.outwardblinde;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.sun.net.httpserver.HttpServer;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import database.DatabaseHelper;
import server.ConfigServer;
import study.bible.with.explanation.offline.EldersTbzpn;
import study.bible.with.explanation.offline.R;
import study.bible.with.explanation.offline.WithoutTurned;

/** The older reading chain: splash, home grid, chapter grid and reader over the shipped data. */
@RunWith(RobolectricTestRunner.class)
public class OlderReadingTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("BiblePreferences", Context.MODE_PRIVATE);

    // Loaders and the config request answer from other threads: runs the main looper until done.
    private static void until(BooleanSupplier done) throws InterruptedException {
        // At most 500 rounds of 10 ms looper time plus a 10 ms sleep, about 5 s; idleFor advances
        // the looper clock, so delayed posts run as well as due ones.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        // Checked once more after the loop, so a condition that never holds fails here instead of
        // letting the test go on.
        assertTrue(done.getAsBoolean());
    }

    private static String column(AdapterView<?> list, int position, String name) {
        // Each adapter item is a Cursor already moved to that row; an unknown column name throws
        // instead of returning a default.
        Cursor row = (Cursor) list.getItemAtPosition(position);
        return row.getString(row.getColumnIndexOrThrow(name));
    }

    private BrethreVcezn reader(int book, int chapter, int chapters, String name) throws InterruptedException {
        // Book and Chap pick the chapter, ChapQuant is the book's chapter count used for paging,
        // and BookName is the title.
        Intent intent = new Intent(app, BrethreVcezn.class).putExtra("Book", book).putExtra("Chap", chapter)
                .putExtra("ChapQuant", chapters).putExtra("BookName", name);
        BrethreVcezn reader = Robolectric.buildActivity(BrethreVcezn.class, intent).setup().get();
        ListView list = reader.findViewById(android.R.id.list);
        // The adapter is set asynchronously, so both a non-null adapter and at least one row are
        // awaited.
        until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return reader;
    }

    private static RoboMenuItem contextItem(int id, View row, int position, long rowId) {
        // The reader takes the pressed row's view, position and id from the item's
        // AdapterContextMenuInfo, so the test supplies one the way a long press would.
        return new RoboMenuItem(id) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return new AdapterView.AdapterContextMenuInfo(row, position, rowId);
            }
        };
    }

    @Test
    public void theSplashStoresTheConfigAndOpensHomeOnceTheAdPreloadHasEnded() throws Exception {
        // The server answers at the URL from the resource; it is stopped in finally so its port is
        // freed even when an assertion fails.
        HttpServer server = ConfigServer.start(app.getString(R.string.qbosomKings));
        try {
            OgmbiCities splash = Robolectric.buildActivity(OgmbiCities.class).setup().get();
            // The "natives" key signals that the config response has been stored; isPurchased
            // defaults to true here, so reading false shows it was written.
            until(() -> prefs.contains("natives"));
            assertFalse(prefs.getBoolean("isPurchased", true));
            until(splash::isFinishing);
            Intent home = shadowOf(splash).getNextStartedActivity();
            assertEquals(WithoutTurned.class.getName(), home.getComponent().getClassName());
            // The "Splash" value in Ref is what the home screen treats as a start from the splash,
            // as the alarm test below relies on.
            assertEquals("Splash", home.getStringExtra("Ref"));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void aSplashPausedBeforeItsTaskRanStillOpensHomeOnceResumed() throws Exception {
        HttpServer server = ConfigServer.start(app.getString(R.string.qbosomKings));
        try {
            ActivityController<OgmbiCities> controller = Robolectric.buildActivity(OgmbiCities.class).setup();
            // Pausing and resuming at once tests the case where the splash's task had not yet run
            // when the screen paused; home must still open after the resume.
            controller.pause().resume();
            until(controller.get()::isFinishing);
            assertEquals(WithoutTurned.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void theHomeGridListsTheBooksOfEachTab() throws Exception {
        WithoutTurned home = Robolectric.buildActivity(WithoutTurned.class).setup().get();
        GridView grid = home.findViewById(R.id.qleprosyFoundat);
        // 66 books in all, then 39 on one tab (last is Malachi, index 38) and 27 on the other
        // (first is Matthew); 39 + 27 = 66.
        until(() -> grid.getCount() == 66);
        assertEquals("Genesis", column(grid, 0, "nombre"));
        home.findViewById(R.id.nvrdxnTent).performClick();
        until(() -> grid.getCount() == 39);
        assertEquals("Malachi", column(grid, 38, "nombre"));
        home.findViewById(R.id.ytruthFrettin).performClick();
        until(() -> grid.getCount() == 27);
        assertEquals("Matthew", column(grid, 0, "nombre"));
    }

    @Test
    public void theFirstRunFromTheSplashSchedulesTheDailyVerse() {
        Intent fromSplash = new Intent(app, WithoutTurned.class).putExtra("Ref", "Splash");
        Robolectric.buildActivity(WithoutTurned.class, fromSplash).setup();
        // The alarm's PendingIntent shadow gives back its intent, whose target must be the daily
        // verse receiver.
        Intent alarm = shadowOf(shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm().operation)
                .getSavedIntent();
        assertEquals("study.bible.with.explanation.offline.shemuescvdx.AssyrLikew", alarm.getComponent().getClassName());
        // "isAlarm" is set to 1 once the alarm is scheduled.
        assertEquals(1, prefs.getInt("isAlarm", 0));
    }

    @Test
    public void theExitDialogsYesClosesTheAppAndTheNextStartRuns() {
        ActivityController<WithoutTurned> controller = Robolectric.buildActivity(WithoutTurned.class).setup();
        WithoutTurned home = controller.get();
        home.onBackPressed();
        // The back press shows the exit dialog, and its yes button closes the home screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        assertTrue(home.isFinishing());
        controller.pause().stop().destroy();
        // A fresh splash that is not finishing right after setup shows that leaving through the
        // dialog does not stop the next start.
        assertFalse(Robolectric.buildActivity(OgmbiCities.class).setup().get().isFinishing());
    }

    @Test
    public void aChapterClickOpensTheReaderOnItsVerses() throws Exception {
        Intent book = new Intent(app, ChapterListActivity.class).putExtra("Book", 1).putExtra("BookName", "Genesis");
        ChapterListActivity chapters = Robolectric.buildActivity(ChapterListActivity.class, book).setup().get();
        GridView grid = chapters.findViewById(R.id.ssatisfiGennesa);
        until(() -> grid.getCount() == 50);
        // Grid positions are 0-based and chapters 1-based, so position 1 opens chapter 2 and
        // passes Genesis's 50 chapters as ChapQuant.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, grid.getItemIdAtPosition(1));
        Intent chapter = shadowOf(chapters).getNextStartedActivity();
        assertEquals(BrethreVcezn.class.getName(), chapter.getComponent().getClassName());
        assertEquals(2, chapter.getExtras().getInt("Chap"));
        assertEquals(50, chapter.getExtras().getInt("ChapQuant"));

        BrethreVcezn reader = Robolectric.buildActivity(BrethreVcezn.class, chapter).setup().get();
        ListView list = reader.findViewById(android.R.id.list);
        // Chapter 2 of the shipped data gives 5 rows, the first of which is chapter 2, verse 1.
        until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 5);
        assertEquals("2", column(list, 0, "capitulo"));
        assertEquals("1", column(list, 0, "numero"));
    }

    @Test
    public void theChapterGridOpensWithoutABook() {
        // The grid must stay open when no Book extra is given.
        assertFalse(Robolectric.buildActivity(ChapterListActivity.class).setup().get().isFinishing());
    }

    @Test
    public void theChapterGridSelectsTheChapterLastRead() throws Exception {
        // "lastGenesis" holds the last chapter read; chapter 3 is selected at 0-based position 2.
        prefs.edit().putString("lastGenesis", "3").apply();
        Intent book = new Intent(app, ChapterListActivity.class).putExtra("Book", 1).putExtra("BookName", "Genesis");
        GridView grid = Robolectric.buildActivity(ChapterListActivity.class, book).setup().get()
                .findViewById(R.id.ssatisfiGennesa);
        until(() -> grid.getSelectedItemPosition() == 2);
    }

    @Test
    public void markingAndFavouritingAVerseStoreIt() throws Exception {
        BrethreVcezn reader = reader(1, 1, 50, "Genesis");
        ListView list = reader.findViewById(android.R.id.list);
        DatabaseHelper db = DatabaseHelper.getInstance(app);
        long first = list.getItemIdAtPosition(0);
        // A tap on a verse opens the colour dialog, and blue stores a mark value of "2" on that
        // row.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, first);
        ShadowDialog.getLatestDialog().findViewById(R.id.blue).performClick();
        until(() -> "2".equals(column(list, 0, "mark")));

        long second = list.getItemIdAtPosition(1);
        // The favourite is stored under the row id as a string, which isFavorite looks up the same
        // way.
        reader.onContextItemSelected(contextItem(R.id.fav, list.getAdapter().getView(1, null, list), 1, second));
        assertTrue(db.isFavorite(String.valueOf(second)));
    }

    @Test
    public void theContextMenuMarksTheLongPressedVerse() throws Exception {
        DatabaseHelper db = DatabaseHelper.getInstance(app);
        try (Cursor verses = db.getVerses(1, 1)) {
            verses.moveToLast();
            // The last verse of Genesis 1 is marked 3 before the reader opens, so the test can
            // check that it stays unchanged.
            db.setMark(verses.getString(verses.getColumnIndexOrThrow("_id")), 3);
        }
        BrethreVcezn reader = reader(1, 1, 50, "Genesis");
        ListView list = reader.findViewById(android.R.id.list);
        long firstId = list.getItemIdAtPosition(0);
        View first = list.getAdapter().getView(0, null, list);
        // The row drawn last is the marked last verse, not the long-pressed first one.
        list.getAdapter().getView(5, null, list);
        // The menu info points at row 0, so the yellow mark must land there even though the most
        // recently drawn view is row 5.
        reader.onContextItemSelected(contextItem(R.id.mark, first, 0, firstId));
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof BottomSheetDialog && sheet.isShowing());
        sheet.findViewById(R.id.yellow).performClick();
        // Yellow stores "6" on the pressed verse, while the last verse at position 5 keeps its
        // earlier "3".
        until(() -> "6".equals(column(list, 0, "mark")));
        assertEquals("3", column(list, 5, "mark"));
    }

    @Test
    public void listenResumesAtTheNextVerseWithANewEngineAfterTheExitDialog() throws Exception {
        BrethreVcezn reader = reader(1, 1, 50, "Genesis");
        ListView list = reader.findViewById(android.R.id.list);
        // The sound button creates an engine; speech starts only once onInit reports success.
        reader.findViewById(R.id.sound).performClick();
        TextToSpeech first = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(first).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        // The engine has read the header and the first verse, each followed by a silence.
        UtteranceProgressListener progress = shadowOf(first).getUtteranceProgressListener();
        for (String utterance : new String[] {"Header", "Silence", "Chapter", "Silence"}) {
            progress.onDone(utterance);
        }

        // The tenth back press releases the engine and asks whether to leave; the user stays.
        EldersTbzpn.backPressCount = 9;
        // Nine earlier presses make this the tenth.
        reader.onBackPressed();
        // Cancelling the dialog is the user choosing to stay on the screen.
        ShadowDialog.getLatestDialog().cancel();
        reader.findViewById(R.id.sound).performClick();
        TextToSpeech second = ShadowTextToSpeech.getLastTextToSpeechInstance();
        assertNotSame(first, second);
        shadowOf(second).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        // The new engine's first utterance is row 1, the verse after the one already read, not the
        // header again.
        assertEquals(column(list, 1, "texto"), shadowOf(second).getSpokenTextList().get(0));

        // An engine error, reported on the engine's thread, is told on the screen.
        AtomicReference<Throwable> failure = new AtomicReference<>();
        Thread engine = new Thread(() -> shadowOf(second).getUtteranceProgressListener().onError("Chapter"));
        // Anything thrown on the engine thread is captured here, because such an exception would
        // not fail the test by itself.
        engine.setUncaughtExceptionHandler((thread, e) -> failure.set(e));
        engine.start();
        engine.join();
        assertNull(failure.get());
        // The toast appears only after the main looper runs, so onError reports the error by
        // posting to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("The voice could not be started", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nextChapterAtTheEndOfABookGoesOnToTheNextBook() throws Exception {
        // The home's full book list gives the reader its book total.
        Robolectric.buildActivity(WithoutTurned.class).setup();
        // The home grid stores "bookTotal" once it has counted all 66 books; the reader needs it
        // to move past a book's last chapter.
        until(() -> prefs.getInt("bookTotal", 0) == 66);
        Intent intent = new Intent(app, BrethreVcezn.class).putExtra("Book", 1).putExtra("Chap", 50)
                .putExtra("ChapQuant", 50).putExtra("BookName", "Genesis");
        BrethreVcezn reader = Robolectric.buildActivity(BrethreVcezn.class, intent).setup().get();
        // Chapter 50 of 50 is Genesis's last chapter, so next moves to book 2, chapter 1, with
        // Exodus's 40 chapters and its name.
        reader.findViewById(R.id.next).performClick();
        Intent next = shadowOf(reader).getNextStartedActivity();
        assertEquals(2, next.getIntExtra("Book", 0));
        assertEquals(1, next.getIntExtra("Chap", 0));
        assertEquals(40, next.getIntExtra("ChapQuant", 0));
        assertEquals("Exodus", next.getStringExtra("BookName"));
    }
}
