/*
 * Robolectric tests of the launch activity KnowestHebro. Each test starts it with a MAIN or
 * deep-link VIEW intent, then checks which activity it opens next and what it writes to the
 * BiblePreferences SharedPreferences. setUp clears the static EldersTbzpn.setupDone so each test
 * starts as a fresh process would. Tests that go past setup first wait for the app's start-up and
 * for AdsInitializer, then reset the static app-open ad fields that the splash reads. Steps.until
 * waits for the splash to finish or for a preference to appear.
 */
package study.bible.with.explanation.offline.follyoda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.sun.net.httpserver.HttpServer;

import ii.AdsInitializer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ConfigServer;

import study.bible.with.explanation.offline.EldersTbzpn;
import study.bible.with.explanation.offline.EldersTbzpnTest;
import study.bible.with.explanation.offline.R;
import study.bible.with.explanation.offline.Steps;
import study.bible.with.explanation.offline.UghxoConsid;

@RunWith(RobolectricTestRunner.class)
public class KnowestHebroTest {
    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences("BiblePreferences", Context.MODE_PRIVATE);
        // Static, so a previous test's splash may have left it true.
        EldersTbzpn.setupDone = false;
    }

    private KnowestHebro launch(Intent intent) {
        return Robolectric.buildActivity(KnowestHebro.class, intent).setup().get();
    }

    private static Intent link(String query) {
        // Builds a VIEW intent on the app's own scheme, carrying the given query string.
        return new Intent(Intent.ACTION_VIEW, Uri.parse("study.bible.with.explanation.offline://R?" + query));
    }

    @Test
    public void firstLaunchOpensTheSetupAndCountsTheLaunch() {
        launch(new Intent(Intent.ACTION_MAIN));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(TrespasServa.class.getName(), next.getComponent().getClassName());
        // timesApp goes from its default of 0 to 1 on this first launch.
        assertEquals(1, prefs.getInt("timesApp", 0));
    }

    @Test
    public void deepLinkStoresTheChapterToRemember() {
        launch(link("B=1&C=3"));
        // The link's book and chapter are stored as one '|'-separated string, together with 50 and
        // Genesis for book 1. The "Remember" marker is stored beside it.
        assertEquals("1|1|3|1| |50|Genesis| ", prefs.getString("rememberVerse", null));
        assertEquals("Remember", prefs.getString("gairnRtih", null));
    }

    @Test
    public void badDeepLinkIsIgnored() {
        // Book 0 is outside the range of books, so nothing is stored.
        launch(link("B=0&C=3"));
        assertNull(prefs.getString("rememberVerse", null));
    }

    @Test
    public void withTheSetupDoneTheSplashOpensHome() throws Exception {
        // A new process: its start-up has started the ad SDKs and no app-open ad was asked for yet.
        EldersTbzpnTest.awaitStartup();
        Steps.until(AdsInitializer.initialized::get);
        // Cleared so the splash sees no skipped or pending app-open load and starts a new one.
        // Resetting appOpenLoadStart to 0 lets the later assertion detect that a load was started.
        EldersTbzpn.appOpenSkipped = EldersTbzpn.appOpenLoading = false;
        EldersTbzpn.appOpenLoadStart = 0;
        // With fdaubedMake true, the splash opens UghxoConsid instead of the first-launch
        // TrespasServa screen.
        prefs.edit().putBoolean("fdaubedMake", true).apply();
        KnowestHebro splash = launch(new Intent(Intent.ACTION_MAIN));
        Steps.until(splash::isFinishing);
        // The app-open ad was asked for; it never fills, so the splash went on.
        assertNotEquals(0, EldersTbzpn.appOpenLoadStart);
        assertTrue(EldersTbzpn.setupDone);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(UghxoConsid.class.getName(), next.getComponent().getClassName());
        assertEquals("bcometShedeur", next.getStringExtra("euioJgyk"));
    }

    @Test
    public void anAdLoadThatNeverAnsweredBlocksTheNextOnlyForAMinute() throws Exception {
        EldersTbzpnTest.awaitStartup();
        Steps.until(AdsInitializer.initialized::get);
        EldersTbzpn.appOpenSkipped = false;
        EldersTbzpn.appOpenLoading = true;
        // Setting the start 61 seconds back puts it just past the one-minute limit. The pending
        // load therefore counts as stale and no longer blocks a new request.
        long stale = System.currentTimeMillis() - 61_000L;
        EldersTbzpn.appOpenLoadStart = stale;
        prefs.edit().putBoolean("fdaubedMake", true).apply();
        Steps.until(launch(new Intent(Intent.ACTION_MAIN))::isFinishing);
        // The app-open ad was asked for again.
        assertTrue(EldersTbzpn.appOpenLoadStart > stale);
    }

    @Test
    public void theSplashStoresTheRemoteConfig() throws Exception {
        // A local HTTP server answers with the app's config resource string. It is stopped in
        // finally so the port is freed even when the wait times out.
        HttpServer server = ConfigServer.start(app.getString(R.string.jathachMyhfd));
        try {
            // The app's request queue, made by its start-up work.
            EldersTbzpnTest.awaitStartup();
            prefs.edit().putBoolean("fdaubedMake", true).apply();
            launch(new Intent(Intent.ACTION_MAIN));
            // svengeaComfo reaching 5 and splash being 1 are the values the served config leads
            // the splash to store.
            Steps.until(() -> prefs.getInt("svengeaComfo", 0) == 5);
            assertEquals(1, prefs.getInt("splash", 0));
        } finally {
            server.stop(0);
        }
    }
}
