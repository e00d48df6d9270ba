/*
 * Tests RealmManager against real Realm files under the test application. It covers deleting a
 * file whose last open did not finish, the configuration cache keyed by name, hasDataFor on the
 * extras configuration, and isRealmReady's rules for missing, locked and short files.
 * hasDataForCountsTheTableAsked sets EldersTbzpn's extras fields only inside try and clears them
 * in finally, so other tests see them unset.
 */
package study.bible.with.explanation.offline.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.Base64;

import helpers.Fonts;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import study.bible.with.explanation.offline.EldersTbzpn;
import study.bible.with.explanation.offline.easrnsgoc.BarbarCerta;
import study.bible.with.explanation.offline.easrnsgoc.WitnessSlain;

// Configurations are cached per name for the whole process, so each test uses names of its own.
@RunWith(RobolectricTestRunner.class)
public class RealmManagerTest {
    private static final String KEY = Base64.encodeToString(new byte[64], Base64.NO_WRAP);
    private final Context context = RuntimeEnvironment.getApplication();
    private final RealmManager manager = RealmManager.INSTANCE;

    @Test
    public void fileWhoseLastOpenCrashedIsDeletedBeforeTheNextOpen() {
        RealmConfiguration config = manager.buildConfiguration(KEY, context, "canary");
        Realm realm = Realm.getInstance(config);
        realm.executeTransaction(r -> r.copyToRealm(new BarbarCerta()));
        realm.close();
        // The marker key is "openingRealm_" plus the file path; setting it to true records that
        // the last open of this file never finished.
        String canary = "openingRealm_" + config.getPath();
        Fonts.getPreferences().edit().putBoolean(canary, true).commit();

        // With the marker set, getRealm deletes the file before opening it. The stored object is
        // therefore gone (count 0) and the marker reads false afterwards.
        realm = manager.getRealm(config);
        assertEquals(0, realm.where(BarbarCerta.class).count());
        realm.close();
        assertFalse(Fonts.getPreferences().getBoolean(canary, true));
    }

    @Test
    public void configurationsAreCachedPerName() {
        RealmConfiguration first = manager.buildConfiguration(KEY, context, "cached");
        String otherKey = Base64.encodeToString(new byte[64], Base64.NO_WRAP | Base64.URL_SAFE);
        // A key string built with other Base64 flags still returns the very same object, so the
        // name alone picks the cached configuration. The file name is the package name, a dot, the
        // name and ".realm".
        assertSame(first, manager.buildConfiguration(otherKey, context, "cached"));
        assertTrue(first.getPath().endsWith(context.getPackageName() + ".cached.realm"));
    }

    @Test
    public void hasDataForCountsTheTableAsked() {
        RealmConfiguration config = manager.buildConfiguration(KEY, context, "counted.extras");
        Realm realm = Realm.getInstance(config);
        realm.executeTransaction(r -> r.copyToRealm(new WitnessSlain(1, 1, 1, "The creation")));
        realm.close();
        // Points the extras configuration at the file just written, which holds one WitnessSlain
        // row and no ForasKivum rows.
        EldersTbzpn.extrasRealmConfig = config;
        EldersTbzpn.extrasDbReady = true;
        try {
            assertTrue(manager.hasDataFor("extras", "WitnessSlain"));
            assertFalse(manager.hasDataFor("extras", "ForasKivum"));
        } finally {
            EldersTbzpn.extrasRealmConfig = null;
            EldersTbzpn.extrasDbReady = false;
        }
    }

    /**
     * Writes that many zero bytes, replacing anything already in the file.
     */
    private static void write(File file, int bytes) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
    }

    @Test
    public void isRealmReadyRules() throws IOException {
        RealmConfiguration missing = manager.buildConfiguration(KEY, context, "missing");
        // With no file present, the second argument decides: false gives ready and true gives not
        // ready.
        assertTrue(manager.isRealmReady(missing, false));
        assertFalse(manager.isRealmReady(missing, true));

        RealmConfiguration unfinished = manager.buildConfiguration(KEY, context, "unfinished");
        // An empty ".lock" file next to the path is enough to make the configuration not ready,
        // even with no data file.
        write(new File(unfinished.getPath() + ".lock"), 0);
        assertFalse(manager.isRealmReady(unfinished, false));

        RealmConfiguration small = manager.buildConfiguration(KEY, context, "small");
        // A 511-byte file is not ready, while the same file rewritten to 512 bytes is ready even
        // with true, so the size limit lies between those two values.
        write(new File(small.getPath()), 511);
        assertFalse(manager.isRealmReady(small, false));
        write(new File(small.getPath()), 512);
        assertTrue(manager.isRealmReady(small, true));
    }
}
