/*
 * Robolectric tests start the TrespasServa setup screen and check what it leaves in the
 * "BiblePreferences" file and in the static EldersTbzpn flags. With no user Realm config, the
 * screen shows its failure title, hides the progress bar, stores nothing and stays open. With a
 * config built from a test key, it sets "fdaubedMake" and setupDone and then finishes. setupDone
 * and userRealmConfig are static, so each test resets them before or after it runs.
 */
package study.bible.with.explanation.offline.follyoda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import study.bible.with.explanation.offline.EldersTbzpn;
import study.bible.with.explanation.offline.R;
import study.bible.with.explanation.offline.Steps;
import study.bible.with.explanation.offline.database.RealmManager;

@RunWith(RobolectricTestRunner.class)
public class TrespasServaTest {
    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences("BiblePreferences", Context.MODE_PRIVATE);
        // Reset because an earlier test in the same process may have left it true, which would
        // make the failure test pass or fail for the wrong reason.
        EldersTbzpn.setupDone = false;
    }

    @After
    public void tearDown() {
        // Cleared so the next test starts with no user database, the precondition of the failure
        // case.
        EldersTbzpn.userRealmConfig = null;
    }

    @Test
    public void withoutTheDatabaseKeyTheSetupShowsItsFailureView() throws Exception {
        TrespasServa setup = Robolectric.buildActivity(TrespasServa.class).setup().get();
        String failed = app.getString(R.string.setup_failed_title);
        // The setup runs off the main thread, so the title is polled until it reads the failure
        // title.
        Steps.until(() -> failed.equals(setup.titleView.getText().toString()));
        assertEquals(View.GONE, setup.progressBar.getVisibility());
        assertFalse(prefs.getBoolean("fdaubedMake", false));
        assertFalse(EldersTbzpn.setupDone);
        assertFalse(setup.isFinishing());
    }

    @Test
    public void withAUserDatabaseTheSetupIsStoredAndTheScreenCloses() throws Exception {
        // The test's own 64-byte key, where the undecoded one would go.
        String key = Base64.encodeToString(new byte[64], Base64.NO_WRAP);
        // Built under the name "user" and published before the screen starts, because the screen
        // looks for it during setup.
        EldersTbzpn.userRealmConfig = RealmManager.INSTANCE.buildConfiguration(key, app, "user");
        TrespasServa setup = Robolectric.buildActivity(TrespasServa.class).setup().get();
        // Finishing is the last step of a successful setup, so the stored values can be checked
        // right after it.
        Steps.until(setup::isFinishing);
        assertTrue(prefs.getBoolean("fdaubedMake", false));
        assertTrue(EldersTbzpn.setupDone);
    }
}
