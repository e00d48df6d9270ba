/*
 * Robolectric tests for the home screen UghxoConsid. Each test builds the activity against the
 * shared "BiblePreferences" store, waits with Steps.until for its book list to fill, then drives
 * the tabs, list rows, search box, toolbar popup or onResume. It then checks the adapter, the
 * stored preferences and the intents queued on the shadow application. setUp sets
 * EldersTbzpn.setupDone before any screen is built. tearDown resets the default night mode because
 * that setting is process-wide and nightModeFlipsAndIsStored changes it.
 */
package study.bible.with.explanation.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.Menu;
import android.widget.PopupMenu;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPopupMenu;

import study.bible.with.explanation.offline.activities.ChaptersActivity;
import study.bible.with.explanation.offline.follyoda.IndeedPrince;
import study.bible.with.explanation.offline.follyoda.LeprosyPoure;
import study.bible.with.explanation.offline.follyoda.RequireThousa;
import study.bible.with.explanation.offline.follyoda.SearchActivity;
import study.bible.with.explanation.offline.follyoda.TonighPaveme;
import study.bible.with.explanation.offline.fragments.HighlightsFragment;
import study.bible.with.explanation.offline.screens.FavoritesFragment;
import study.bible.with.explanation.offline.screens.SubscriptionActivity;

@RunWith(RobolectricTestRunner.class)
public class UghxoConsidTest {
    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Tests write to this file before building the activity, so the values are already present
        // when the screen reads them during setup or resume.
        prefs = app.getSharedPreferences("BiblePreferences", Context.MODE_PRIVATE);
        EldersTbzpn.setupDone = true;
    }

    @After
    public void tearDown() {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    /**
     * Waits for at least one item rather than asserting straight after setup: the count is only
     * trusted once the main looper and background threads have had time to run.
     */
    private UghxoConsid home() throws InterruptedException {
        UghxoConsid home = Robolectric.buildActivity(UghxoConsid.class).setup().get();
        Steps.until(() -> home.adapter.getItemCount() > 0);
        return home;
    }

    /**
     * Takes the next intent off the shadow's queue, so successive calls walk the started intents
     * in order. Intents with no component, such as view or chooser intents, are named by their
     * action instead.
     */
    private String nextScreen() {
        Intent next = shadowOf(app).getNextStartedActivity();
        return next.getComponent() != null ? next.getComponent().getClassName() : next.getAction();
    }

    @Test
    public void theListShowsEveryBookAndTheTabsSplitIt() throws Exception {
        UghxoConsid home = home();
        // All 66 books show first; tab 1 leaves 39 and tab 2 leaves 27, and 39 + 27 = 66.
        assertEquals(66, home.adapter.getItemCount());
        home.tabLayout.getTabAt(1).select();
        Steps.until(() -> home.adapter.getItemCount() == 39);
        home.tabLayout.getTabAt(2).select();
        Steps.until(() -> home.adapter.getItemCount() == 27);
        // The second tab's list starts at book id 40, one past the 39 books of tab 1.
        assertEquals(40, home.adapter.books.get(0).getBookId());
        // Selecting a tab stores a value under "lastTab"; the test compares that value as it
        // stands.
        assertEquals("bcouncLatche", prefs.getString("lastTab", null));
    }

    @Test
    public void aBookClickOpensItsChapters() throws Exception {
        UghxoConsid home = home();
        Steps.until(() -> home.recyclerView.getChildCount() > 0);
        // Child 1 is the second row, so the intent carries book 2 with its name and its chapter
        // count of 40.
        home.recyclerView.getChildAt(1).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ChaptersActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("Book", 0));
        assertEquals("Exodus", next.getStringExtra("BookName"));
        assertEquals(40, next.getIntExtra("ChapQuant", 0));
    }

    @Test
    public void aChangedLastBookIsSelectedAndScrolledTo() throws Exception {
        ActivityController<UghxoConsid> controller = Robolectric.buildActivity(UghxoConsid.class).setup();
        UghxoConsid home = controller.get();
        Steps.until(() -> home.adapter.getItemCount() == 66);
        // The reader stores the book it showed last.
        prefs.edit().putInt("lastBook", 50).apply();
        // Pausing and resuming makes the screen read "lastBook" again. Since book 2 sat at row 1,
        // book 50 is expected at position 49, which must be both scrolled into view and selected.
        controller.pause().resume();
        GridLayoutManager rows = (GridLayoutManager) home.recyclerView.getLayoutManager();
        Steps.until(() -> rows.findViewByPosition(49) != null);
        assertTrue(rows.findViewByPosition(49).isSelected());
    }

    @Test
    public void theSearchBoxOffersRecentSearchesAndOpensTheSearch() throws Exception {
        // Two stored recent searches become exactly two entries in the autocomplete adapter.
        prefs.edit().putStringSet("eigkdzBook", new HashSet<>(Arrays.asList("light", "love"))).apply();
        UghxoConsid home = home();
        assertEquals(2, home.autoComplete.getAdapter().getCount());
        home.autoComplete.setText("love");
        // Clicking this view starts SearchActivity. The typed text is handed over through
        // EldersTbzpn.pendingSearchQuery, which the second assertion checks.
        home.findViewById(R.id.dnbqoActivi).performClick();
        assertEquals(SearchActivity.class.getName(), nextScreen());
        assertEquals("love", EldersTbzpn.pendingSearchQuery);
    }

    @Test
    public void eachMenuItemOpensItsScreenOrIntent() throws Exception {
        UghxoConsid home = home();
        Toolbar toolbar = home.findViewById(R.id.toolbar);
        // The toolbar item with id 1 has an action view whose click shows a popup menu;
        // ShadowPopupMenu returns the latest popup shown.
        toolbar.getMenu().findItem(1).getActionView().performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        Menu menu = popup.getMenu();
        // Each row pairs a popup item id with what it must start: an activity class name, or the
        // action of an intent that has no component.
        Object[][] expected = {
                {R.id.ifjbeBtqm, FavoritesFragment.class.getName()},
                {R.id.mwestwarAileth, TonighPaveme.class.getName()},
                {R.id.ydissiPool, HighlightsFragment.class.getName()},
                {R.id.ojemqAntioch, SearchActivity.class.getName()},
                {R.id.gwisdoPerezu, IndeedPrince.class.getName()},
                {R.id.xjewsBmgev, IndeedPrince.class.getName()},
                {R.id.bspotShephat, Intent.ACTION_VIEW},
                {R.id.whearingEpaphr, Intent.ACTION_VIEW},
                {R.id.svoicesLighten, Intent.ACTION_CHOOSER},
                {R.id.fteachinShammua, RequireThousa.class.getName()},
                {R.id.zrabpqChereth, SubscriptionActivity.class.getName()},
                {R.id.vanakiIyckp, Intent.ACTION_CHOOSER},
                {R.id.fephronJksun, Intent.ACTION_VIEW},
                {R.id.urulerNaphtal, Intent.ACTION_VIEW},
        };
        // and Night mode, which starts nothing (tested below)
        assertEquals(expected.length + 1, menu.size());
        // Each performed item must queue exactly one intent, because nextScreen consumes them in
        // order. An item that started nothing, or started two intents, would shift every later
        // comparison.
        for (Object[] item : expected) {
            menu.performIdentifierAction((Integer) item[0], 0);
            assertEquals(item[1], nextScreen());
        }
    }

    @Test
    public void nightModeFlipsAndIsStored() throws Exception {
        UghxoConsid home = home();
        // Calls the handler directly with a menu item that carries only the night-mode id, instead
        // of going through the popup.
        home.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.vnativiMptoe));
        // The fallback of 1 means a stored 2 proves the flip was written; the default night mode
        // must then be MODE_NIGHT_YES.
        assertEquals(2, prefs.getInt("modType", 1));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void thePendingActionRunsOnceOnResume() throws Exception {
        // A "gairnRtih" value of "Remember" plus a stored "rememberVerse" record makes the screen
        // start LeprosyPoure on its own. The chapter it opens at is 3, as in the record.
        prefs.edit().putString("gairnRtih", "Remember").putString("rememberVerse", "1|1|3|1| |50|Genesis| ").apply();
        ActivityController<UghxoConsid> controller = Robolectric.buildActivity(UghxoConsid.class).setup();
        // peekNextStartedActivity leaves the intent in the queue, so the next line can still take
        // it and check it.
        Steps.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LeprosyPoure.class.getName(), next.getComponent().getClassName());
        assertEquals(3, next.getIntExtra("Chap", 0));
        // A second resume must not start the reader again: after a short sleep and a full idle,
        // the queue has to stay empty.
        controller.pause().resume();
        Thread.sleep(100);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
