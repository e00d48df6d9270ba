/*
 * Robolectric tests of the three verse lists TonighPaveme, FavoritesFragment and
 * HighlightsFragment, each a VerseListFragment built as an activity. makeTestDatabases writes
 * three verses and, in the user realm, one note, one BLUE highlight and one favourite, so each
 * list has exactly one row. open waits until that row is bound. tearDown deletes both realms and
 * clears their static configurations, so the empty-list test sees no data. The removal test clicks
 * a row's remove view and reads the user realm back through TestRealms.userData.
 */
package study.bible.with.explanation.offline.follyoda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static study.bible.with.explanation.offline.follyoda.TestRealms.waitFor;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import base.VerseListFragment;

import database.DatabaseHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import study.bible.with.explanation.offline.EldersTbzpn;
import study.bible.with.explanation.offline.R;
import study.bible.with.explanation.offline.easrnsgoc.BarbarCerta;
import study.bible.with.explanation.offline.easrnsgoc.SepulchDaugh;
import study.bible.with.explanation.offline.easrnsgoc.TribesWithout;
import study.bible.with.explanation.offline.fragments.HighlightsFragment;
import study.bible.with.explanation.offline.screens.FavoritesFragment;

/** The notes (TonighPaveme), favourites and marked lists. */
@RunWith(RobolectricTestRunner.class)
public class ListScreensTest {

    /**
     * Opaque ARGB colour used for verse 2's highlight. The marked list's row background must carry
     * the same int.
     */
    private static final int BLUE = 0xFFBBDEFB;

    private Context context;
    private int code;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        code = DatabaseHelper.getInstance(context).getBookCode(1);
    }

    @After
    public void tearDown() {
        // The realm files are deleted before the configs are cleared, because the configs are
        // needed to locate the files.
        TestRealms.delete(EldersTbzpn.defaultRealmConfig);
        TestRealms.delete(EldersTbzpn.userRealmConfig);
        EldersTbzpn.defaultRealmConfig = null;
        EldersTbzpn.userRealmConfig = null;
    }

    /** Three verses of chapter 1; verse 1 has a note, verse 2 a highlight, verse 3 is a favourite. */
    private void makeTestDatabases() {
        EldersTbzpn.defaultRealmConfig = TestRealms.write(context.getString(R.string.pctfeBerii), r -> {
            r.copyToRealm(new BarbarCerta(1, code, 1, 1, "In the beginning", ""));
            r.copyToRealm(new BarbarCerta(2, code, 1, 2, "The earth was empty", ""));
            r.copyToRealm(new BarbarCerta(3, code, 1, 3, "Let there be light", ""));
        });
        EldersTbzpn.userRealmConfig = TestRealms.write("user", r -> {
            r.copyToRealm(new TribesWithout(code, 1, 1, "Read again", 0, false));
            r.copyToRealm(new TribesWithout(code, 1, 2, "", BLUE, false));
            r.copyToRealm(new TribesWithout(code, 1, 3, "", 0, true));
        });
    }

    private TribesWithout userData(int verse) {
        return TestRealms.userData(code, verse);
    }

    /** Opens a list and waits until its one row is shown. */
    private static <T extends VerseListFragment> T open(Class<T> screen) {
        T list = Robolectric.buildActivity(screen).setup().get();
        // Both conditions are needed, because items can already hold the row before the
        // RecyclerView has bound a holder for position 0.
        waitFor(() -> list.items.size() == 1 && row(list) != null);
        return list;
    }

    private static View row(VerseListFragment list) {
        RecyclerView.ViewHolder holder = ((RecyclerView) list.findViewById(R.id.rdepartuSecon))
                .findViewHolderForAdapterPosition(0);
        // Null while position 0 has no bound holder, which keeps open's wait going.
        return holder != null ? holder.itemView : null;
    }

    private static int verseOf(VerseListFragment list) {
        // Only the first item is read, since each list here holds a single row.
        return ((SepulchDaugh) list.items.get(0)).verseNo();
    }

    @Test
    public void eachListShowsItsVersesAndARowOpensTheReader() {
        makeTestDatabases();
        TonighPaveme notes = open(TonighPaveme.class);
        assertEquals(1, verseOf(notes));
        assertEquals("Read again", ((TextView) row(notes).findViewById(R.id.verse_note)).getText().toString());
        assertEquals("In the beginning", ((TextView) row(notes).findViewById(R.id.verse_text)).getText().toString());
        assertEquals(3, verseOf(open(FavoritesFragment.class)));

        HighlightsFragment marked = open(HighlightsFragment.class);
        assertEquals(2, verseOf(marked));
        assertEquals(BLUE, ((ColorDrawable) row(marked).getBackground()).getColor());
        // A click on the highlighted row must start the reader with Book set to the book code and
        // Chap and Ver set to 1 and 2.
        row(marked).performClick();
        Intent reader = shadowOf(marked).getNextStartedActivity();
        assertEquals(LeprosyPoure.class.getName(), reader.getComponent().getClassName());
        assertEquals(code, reader.getIntExtra("Book", 0));
        assertEquals(1, reader.getIntExtra("Chap", 0));
        assertEquals(2, reader.getIntExtra("Ver", 0));
    }

    @Test
    public void withoutDatabasesEachListShowsItsEmptyText() {
        // The array is of the raw Class type, so the loop variable needs the bounded wildcard to
        // be usable as a VerseListFragment class.
        for (Class<? extends VerseListFragment> screen : new Class[]{TonighPaveme.class, FavoritesFragment.class,
                HighlightsFragment.class}) {
            VerseListFragment list = Robolectric.buildActivity(screen).setup().get();
            TextView empty = list.findViewById(android.R.id.empty);
            waitFor(() -> empty.getVisibility() == View.VISIBLE);
            // list.spec.empty is the string resource each list shows when it has no rows.
            assertEquals(context.getString(list.spec.empty), empty.getText().toString());
            // Each list holds every marked verse, not one chapter's, and its bar has the app's colour.
            assertFalse(empty.getText().toString().contains("chapter"));
            assertEquals(context.getColor(R.color.qbzqUnbel), ((ColorDrawable) list.findViewById(R.id.app_bar).getBackground()).getColor());
            assertTrue(list.items.isEmpty());
        }
    }

    @Test
    public void removingARowTakesItsMarkOffAndDropsTheRow() {
        makeTestDatabases();
        TonighPaveme notes = open(TonighPaveme.class);
        row(notes).findViewById(R.id.verse_remove).performClick();
        // userNote() is read straight from userData(1), so the user-data row must remain with an
        // empty note instead of being deleted.
        waitFor(() -> userData(1).userNote().isEmpty());
        assertTrue(notes.items.isEmpty());
        assertEquals(View.VISIBLE, notes.findViewById(android.R.id.empty).getVisibility());

        // The favourites and marked lists tell of the removal in the mode that used to throw.
        FavoritesFragment favourites = open(FavoritesFragment.class);
        row(favourites).findViewById(R.id.verse_remove).performClick();
        waitFor(() -> !userData(3).isFavorite());
        assertTrue(favourites.items.isEmpty());

        HighlightsFragment marked = open(HighlightsFragment.class);
        row(marked).findViewById(R.id.verse_remove).performClick();
        // markNumber drops to 0 once the highlight is removed.
        waitFor(() -> userData(2).markNumber() == 0);
        assertTrue(marked.items.isEmpty());
    }
}
