/*
 * Robolectric tests drive SearchActivity over a per-test Realm edition of chapter-1 verses.
 * edition() writes the verses and publishes the config through the static
 * EldersTbzpn.defaultRealmConfig, open() builds and resumes the screen, and search() types a
 * query, presses the keyboard's search key and pumps the main looper until searchRunning drops.
 * The edition, pending query and pending mode are static, so tearDown destroys the screen, waits
 * for its Realm thread, deletes the database and clears all three. Without that, the next test
 * would start with this test's edition and query.
 */
package study.bible.with.explanation.offline.follyoda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static study.bible.with.explanation.offline.follyoda.TestRealms.waitFor;

import android.content.Context;
import android.content.Intent;
import android.os.HandlerThread;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import androidx.recyclerview.widget.RecyclerView;

import database.DatabaseHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import study.bible.with.explanation.offline.EldersTbzpn;
import study.bible.with.explanation.offline.R;
import study.bible.with.explanation.offline.easrnsgoc.BarbarCerta;
import study.bible.with.explanation.offline.model.VerseResult;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    private Context context;
    /**
     * Book code that the database helper maps book 1 to; each written verse and the reader
     * intent's Book extra must carry it.
     */
    private int code;
    private ActivityController<SearchActivity> controller;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        code = DatabaseHelper.getInstance(context).getBookCode(1);
    }

    /** Closing the screen closes its Realms on their thread, which then ends. */
    @After
    public void tearDown() throws InterruptedException {
        if (controller != null) {
            // Read before destroy so the thread can still be joined; the join, capped at 5 s, lets
            // the screen close its Realms before delete() tries to remove the file.
            HandlerThread realmThread = controller.get().handlerThread;
            controller.pause().stop().destroy();
            if (realmThread != null) {
                realmThread.join(5000);
            }
        }
        // delete() retries while the file is still open, so it must come after the join above.
        TestRealms.delete(EldersTbzpn.defaultRealmConfig);
        EldersTbzpn.defaultRealmConfig = null;
        EldersTbzpn.pendingSearchQuery = null;
        EldersTbzpn.pendingSearchMode = null;
    }

    /** The selected edition; verse n is in chapter 1. */
    private void edition(String... verses) {
        // The array index gives the ids and verse numbers: three strings become verses 1, 2 and 3
        // of chapter 1, with ids 1 to 3.
        EldersTbzpn.defaultRealmConfig = TestRealms.write(context.getString(R.string.pctfeBerii), r -> {
            for (int i = 0; i < verses.length; i++) {
                r.copyToRealm(new BarbarCerta(i + 1, code, 1, i + 1, verses[i], ""));
            }
        });
    }

    /** Types a query and presses the keyboard's search key; waits for the search it starts. */
    private static void search(SearchActivity screen, String query) {
        screen.searchInput.setText(query);
        // Simulates the keyboard's search key, the path the screen acts on, rather than calling
        // the search directly.
        screen.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // waitFor fails the test with "timed out" if searchRunning never drops.
        waitFor(() -> !screen.searchRunning);
    }

    private SearchActivity open() {
        controller = Robolectric.buildActivity(SearchActivity.class).setup();
        return controller.get();
    }

    private static int firstVerse(SearchActivity screen) {
        // Assumes the first item is a VerseResult, not a header row.
        return ((VerseResult) screen.items.get(0)).getVerse();
    }

    @Test
    public void wordInTwoVersesListsBothAndOpensTheRightOne() {
        // Verses 1 ("Light") and 3 ("light") match and verse 2 does not, so the count of 2 also
        // shows that case is ignored.
        edition("In the beginning there was Light", "The earth was empty", "God saw the light");
        SearchActivity screen = open();
        search(screen, "light");

        assertEquals(2, screen.items.size());
        assertEquals("Tap a verse to read it in its chapter", screen.bannerText.getText().toString());
        assertEquals("light", EldersTbzpn.pendingSearchQuery);
        // Each search is also added to the "eigkdzBook" string set in the screen's preferences.
        assertTrue(screen.preferences.getStringSet("eigkdzBook", null).contains("light"));
        RecyclerView list = screen.findViewById(R.id.rdepartuSecon);
        // Results follow the banner, so position 1 is verse 1 and position 2 is verse 3; the Ver
        // assertion below depends on that order.
        waitFor(() -> list.findViewHolderForAdapterPosition(2) != null);
        // Position 0 is the banner above the results.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        // The click starts LeprosyPoure with the verse's book code, chapter and verse as extras.
        Intent reader = shadowOf(screen).getNextStartedActivity();
        assertEquals(LeprosyPoure.class.getName(), reader.getComponent().getClassName());
        assertEquals(code, reader.getIntExtra("Book", 0));
        assertEquals(1, reader.getIntExtra("Chap", 0));
        assertEquals(3, reader.getIntExtra("Ver", 0));
    }

    @Test
    public void wordWithNoMatchShowsTheEmptyState() {
        // From the app's start no edition is configured: the search answers with the empty state.
        SearchActivity screen = open();
        View empty = screen.findViewById(android.R.id.empty);
        search(screen, "light");
        assertEquals(View.VISIBLE, empty.getVisibility());

        // The edition is configured after the screen opened, and the next search on the same
        // screen still finds it.
        edition("In the beginning there was light");
        search(screen, "light");
        assertEquals(View.GONE, empty.getVisibility());
        search(screen, "zebra");
        assertTrue(screen.items.isEmpty());
        assertEquals(View.VISIBLE, empty.getVisibility());
    }

    @Test
    public void emptyOrShortQuerySearchesNothing() {
        edition("In the beginning there was light");
        SearchActivity screen = open();
        // Queries of zero or two letters start no task, so searchTask stays null and the status
        // line shows the prompt string.
        search(screen, "");
        assertNull(screen.searchTask);
        search(screen, "li");
        assertNull(screen.searchTask);
        assertEquals(context.getString(R.string.dhananiaArmies), screen.statusText.getText().toString());
        assertTrue(screen.items.isEmpty());
    }

    @Test
    public void secondPageStartsWithThe51stMatch() {
        // Each of the 60 verses contains "light", so there are 60 matches: page 1 holds verses 1
        // to 50 and page 2 the other 10.
        String[] verses = new String[60];
        for (int i = 0; i < verses.length; i++) {
            verses[i] = "A lamp and a light, verse " + (i + 1);
        }
        edition(verses);
        // The stored query is searched again when the screen opens.
        EldersTbzpn.pendingSearchQuery = "light";
        SearchActivity screen = open();
        // Both conditions are needed, because items can be cleared or partly filled while a search
        // is still running.
        waitFor(() -> !screen.searchRunning && screen.items.size() == 50);
        assertEquals(1, firstVerse(screen));

        screen.nextButton.performClick();
        waitFor(() -> !screen.searchRunning && screen.items.size() == 10);
        assertEquals(2, screen.currentPage);
        assertEquals(51, firstVerse(screen));
        // rangeStart is the 1-based number of the page's first match: (2 − 1) × 50 + 1 = 51.
        assertEquals(51, screen.rangeStart);
    }
}
