package study.bible.with.explanation.offline.follyoda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import base.VerseListFragment;

import database.DatabaseHelper;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import study.bible.with.explanation.offline.EldersTbzpn;
import study.bible.with.explanation.offline.R;
import study.bible.with.explanation.offline.database.RealmManager;
import study.bible.with.explanation.offline.easrnsgoc.BarbarCerta;
import study.bible.with.explanation.offline.easrnsgoc.SepulchDaugh;
import study.bible.with.explanation.offline.easrnsgoc.TribesWithout;
import study.bible.with.explanation.offline.fragments.HighlightsFragment;
import study.bible.with.explanation.offline.screens.FavoritesFragment;

/** The notes (TonighPaveme), favourites and marked lists. */
@RunWith(RobolectricTestRunner.class)
public class ListScreensTest {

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
        EldersTbzpn.defaultRealmConfig = null;
        EldersTbzpn.userRealmConfig = null;
    }

    /** Three verses of chapter 1; verse 1 has a note, verse 2 a highlight, verse 3 is a favourite. */
    private void makeTestDatabases() {
        String key = Base64.encodeToString(new byte[Realm.ENCRYPTION_KEY_LENGTH], Base64.NO_WRAP);
        RealmManager manager = RealmManager.INSTANCE;
        EldersTbzpn.defaultRealmConfig = manager.buildConfiguration(key, context, context.getString(R.string.pctfeBerii));
        EldersTbzpn.userRealmConfig = manager.buildConfiguration(key, context, "user");
        write(EldersTbzpn.defaultRealmConfig, r -> {
            r.copyToRealm(new BarbarCerta(1, code, 1, 1, "In the beginning", ""));
            r.copyToRealm(new BarbarCerta(2, code, 1, 2, "The earth was empty", ""));
            r.copyToRealm(new BarbarCerta(3, code, 1, 3, "Let there be light", ""));
        });
        write(EldersTbzpn.userRealmConfig, r -> {
            r.copyToRealm(new TribesWithout(code, 1, 1, "Read again", 0, false));
            r.copyToRealm(new TribesWithout(code, 1, 2, "", BLUE, false));
            r.copyToRealm(new TribesWithout(code, 1, 3, "", 0, true));
        });
    }

    private static void write(RealmConfiguration config, Realm.Transaction transaction) {
        Realm.deleteRealm(config);
        Realm realm = Realm.getInstance(config);
        try {
            realm.executeTransaction(transaction);
        } finally {
            realm.close();
        }
    }

    private TribesWithout userData(int verse) {
        Realm realm = Realm.getInstance(EldersTbzpn.userRealmConfig);
        try {
            return realm.where(TribesWithout.class).equalTo("provokingDelivered", code).equalTo("rightPurifi", 1)
                    .equalTo("horsemePraises", verse).findFirst();
        } finally {
            realm.close();
        }
    }

    /** Runs the main looper until the condition holds; the lists load and write on other threads. */
    private static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Opens a list and waits until its one row is shown. */
    private static <T extends VerseListFragment> View openRow(Class<T> screen, T[] out) {
        T list = Robolectric.buildActivity(screen).setup().get();
        out[0] = list;
        RecyclerView rows = list.findViewById(R.id.rdepartuSecon);
        waitFor(() -> list.items.size() == 1 && rows.findViewHolderForAdapterPosition(0) != null);
        return rows.findViewHolderForAdapterPosition(0).itemView;
    }

    private static int verseOf(VerseListFragment list) {
        return ((SepulchDaugh) list.items.get(0)).layrdGreate();
    }

    @Test
    public void eachListShowsItsVersesAndARowOpensTheReader() {
        makeTestDatabases();
        TonighPaveme[] notes = new TonighPaveme[1];
        View note = openRow(TonighPaveme.class, notes);
        assertEquals(1, verseOf(notes[0]));
        assertEquals("Read again", ((TextView) note.findViewById(R.id.verse_note)).getText().toString());
        assertEquals("In the beginning", ((TextView) note.findViewById(R.id.verse_text)).getText().toString());

        FavoritesFragment[] favourites = new FavoritesFragment[1];
        openRow(FavoritesFragment.class, favourites);
        assertEquals(3, verseOf(favourites[0]));

        HighlightsFragment[] marked = new HighlightsFragment[1];
        View highlighted = openRow(HighlightsFragment.class, marked);
        assertEquals(2, verseOf(marked[0]));
        assertEquals(BLUE, ((ColorDrawable) highlighted.getBackground()).getColor());

        highlighted.performClick();
        Intent reader = shadowOf(marked[0]).getNextStartedActivity();
        assertEquals(LeprosyPoure.class.getName(), reader.getComponent().getClassName());
        assertEquals(code, reader.getIntExtra("Book", 0));
        assertEquals(1, reader.getIntExtra("Chap", 0));
        assertEquals(2, reader.getIntExtra("Ver", 0));
    }

    @Test
    public void withoutDatabasesEachListShowsItsEmptyText() {
        for (Class<? extends VerseListFragment> screen : new Class[]{TonighPaveme.class, FavoritesFragment.class,
                HighlightsFragment.class}) {
            VerseListFragment list = Robolectric.buildActivity(screen).setup().get();
            TextView empty = list.findViewById(android.R.id.empty);
            waitFor(() -> empty.getVisibility() == View.VISIBLE);
            assertEquals(context.getString(list.spec.empty), empty.getText().toString());
            assertTrue(list.items.isEmpty());
        }
    }

    @Test
    public void removingARowTakesItsMarkOffAndDropsTheRow() {
        makeTestDatabases();
        TonighPaveme[] notes = new TonighPaveme[1];
        openRow(TonighPaveme.class, notes).findViewById(R.id.verse_remove).performClick();
        waitFor(() -> userData(1).nzbnxYouth().isEmpty());
        assertTrue(notes[0].items.isEmpty());
        assertEquals(View.VISIBLE, notes[0].findViewById(android.R.id.empty).getVisibility());

        // The favourites and marked lists tell of the removal in the mode that used to throw.
        FavoritesFragment[] favourites = new FavoritesFragment[1];
        openRow(FavoritesFragment.class, favourites).findViewById(R.id.verse_remove).performClick();
        waitFor(() -> !userData(3).isFavorite());
        assertTrue(favourites[0].items.isEmpty());

        HighlightsFragment[] marked = new HighlightsFragment[1];
        openRow(HighlightsFragment.class, marked).findViewById(R.id.verse_remove).performClick();
        waitFor(() -> userData(2).napollosNumbe() == 0);
        assertTrue(marked[0].items.isEmpty());
    }
}
