/*
 * Robolectric tests of the application class EldersTbzpn: process start-up through onCreate, the
 * alarms NotificationWorker arms, and how getRealm picks a database by name. setUp waits for any
 * start-up already running, then resets the static start-up flags and database configurations, so
 * each test begins as a fresh process would. forgetDatabases runs again after each test. The Realm
 * tests build real databases per name through RealmManager and place their configurations in
 * EldersTbzpn's static fields before calling getRealm.
 */
package study.bible.with.explanation.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.util.Base64;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;

import helpers.Fonts;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import study.bible.with.explanation.offline.database.RealmManager;
import study.bible.with.explanation.offline.easrnsgoc.BarbarCerta;
import study.bible.with.explanation.offline.easrnsgoc.ForasKivum;
import study.bible.with.explanation.offline.easrnsgoc.SurnamShowes;
import study.bible.with.explanation.offline.easrnsgoc.TribesWithout;
import study.bible.with.explanation.offline.worker.NotificationWorker;

@RunWith(RobolectricTestRunner.class)
public class EldersTbzpnTest {
    /**
     * The key text every test database configuration is built with through
     * RealmManager.buildConfiguration.
     */
    private static final String KEY = Base64.encodeToString(new byte[64], Base64.NO_WRAP);

    private EldersTbzpn app;

    /**
     * Waits for the start-up work onCreate hands to the executor (startHeavyInit) to finish. It
     * takes well under a second; the bound is wide for a machine busy with other builds.
     */
    public static void awaitStartup() throws InterruptedException {
        // Polls every 20 ms for up to 60 s. Once the deadline passes, the assert fails the test
        // with a message instead of looping forever.
        long giveUpAt = System.currentTimeMillis() + 60000;
        // Ends only when start-up has both begun and set initialized.
        while (!(EldersTbzpn.startupStarted.get() && EldersTbzpn.initialized.get())) {
            assertTrue("start-up did not finish", System.currentTimeMillis() < giveUpAt);
            Thread.sleep(20);
        }
    }

    @Before
    public void setUp() throws InterruptedException {
        app = (EldersTbzpn) RuntimeEnvironment.getApplication();
        // The process-wide start-up state is reset, so each test starts as a new process would.
        awaitStartup();
        // The reset comes after awaitStartup, so a start-up still running from Robolectric's own
        // onCreate cannot set these flags again afterwards.
        EldersTbzpn.startupStarted.set(false);
        EldersTbzpn.initialized.set(false);
        EldersTbzpn.realmInitialized = false;
        // With the configurations cleared, getRealm sees no database until a test supplies one.
        forgetDatabases();
    }

    @After
    public void forgetDatabases() {
        // Runs after every test as well as from setUp, so configurations one test installs do not
        // reach the next.
        EldersTbzpn.userRealmConfig = EldersTbzpn.dailyRealmConfig = EldersTbzpn.defaultRealmConfig = null;
        EldersTbzpn.bibleRealmConfig = EldersTbzpn.extrasRealmConfig = EldersTbzpn.secundariaRealmConfig = null;
        EldersTbzpn.bibleDbReady = EldersTbzpn.extrasDbReady = EldersTbzpn.secundariaDbReady = false;
    }

    @Test
    public void processStartsFromTheManifest() throws Exception {
        // Stores the night mode and purchase flag that onCreate is expected to apply.
        Fonts.getPreferences().edit().putInt("modType", AppCompatDelegate.MODE_NIGHT_YES).putBoolean("isPurchased", true).commit();
        // onCreate runs again after setUp cleared the start-up flags, so start-up repeats with
        // these preferences.
        app.onCreate();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertTrue(EldersTbzpn.purchased);

        awaitStartup();
        assertTrue(EldersTbzpn.initialized.get());
        // The test machine's country is outside the EU.
        assertEquals(1, EldersTbzpn.consentStatus);
        // The status is kept in the preferences as well as in the static field.
        assertEquals(1, Fonts.getPreferences().getInt("consentStatus", 0));
        // The next process start enqueues the same work again, which is kept as it is.
        EldersTbzpn.startupStarted.set(false);
        // With startupStarted cleared, startHeavyInit enqueues the unique work named by the
        // package again.
        app.startHeavyInit(Fonts.getPreferences());
        List<WorkInfo> work = WorkManager.getInstance(app).getWorkInfosForUniqueWork(app.getPackageName()).get();
        assertEquals(1, work.size());
        assertTrue(work.get(0).getTags().contains(NotificationWorker.class.getName()));
    }

    @Test
    public void notificationWorkerArmsTheDailyVerseAndTheReminder() {
        // Runnable::run as the background executor runs the work on the calling thread, so the
        // alarms exist when doWork returns.
        WorkerParameters params = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, Runnable::run, null, null, null, null);
        assertEquals(ListenableWorker.Result.success(), new NotificationWorker(app, params).doWork());
        List<String> actions = new ArrayList<>();
        // Collects the action of each intent the shadow alarm manager holds; ToastUtil.schedule
        // uses "1" for the daily verse and "3" for the reminder.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            actions.add(shadowOf(alarm.operation).getSavedIntent().getAction());
        }
        // "isRemember" is not stored, so the reminder ("3") is armed beside the daily verse ("1").
        Collections.sort(actions);
        // Sorted so the check does not depend on the order in which the alarms were set.
        assertEquals(Arrays.asList("1", "3"), actions);
    }

    @Test
    public void getRealmIsNullForEveryNameWhileTheKeyIsNotDecoded() {
        // initRealm succeeds, yet with every configuration null and no ready flag set, each name
        // below gets null.
        assertTrue(EldersTbzpn.initRealm());
        for (String name : new String[] {"user", "daily", app.getString(R.string.vjwmobBcjye), "extras", "extrasSecundaria", "default"}) {
            assertNull(name, EldersTbzpn.getRealm(name));
        }
    }

    private static RealmConfiguration database(String name, RealmObject... rows) {
        // Built through RealmManager as the app does, with the test key.
        RealmConfiguration config = RealmManager.INSTANCE.buildConfiguration(KEY, RuntimeEnvironment.getApplication(), name);
        // Configurations are cached per name for the process, so another test may have filled it.
        Realm.deleteRealm(config);
        Realm realm = Realm.getInstance(config);
        // Writes the given rows in one transaction, so each database starts with a known row
        // count.
        realm.executeTransaction(r -> {
            for (RealmObject row : rows) {
                r.copyToRealm(row);
            }
        });
        // Closed here; getRealm opens its own instance later.
        realm.close();
        return config;
    }

    private static long count(String name, Class<? extends RealmObject> model) {
        // Opens through the code under test; a null result fails with the name as its message.
        Realm realm = EldersTbzpn.getRealm(name);
        assertNotNull(name, realm);
        try {
            return realm.where(model).count();
        } finally {
            realm.close();
        }
    }

    @Test
    public void getRealmRoutesEachNameToItsDatabase() {
        String bible = app.getString(R.string.vjwmobBcjye);
        // Each database gets a different row count, so a wrong route shows up as a wrong count.
        EldersTbzpn.userRealmConfig = database("user", new TribesWithout(1, 1, 1, "note", 0, false));
        EldersTbzpn.dailyRealmConfig = database("daily", new SurnamShowes());
        EldersTbzpn.bibleRealmConfig = database(bible, new BarbarCerta(), new BarbarCerta());
        EldersTbzpn.defaultRealmConfig = database("default", new BarbarCerta(), new BarbarCerta(), new BarbarCerta());
        // The files are "default.extras" and the edition name plus ".extras", while getRealm is
        // asked for "extras" and "extrasSecundaria".
        EldersTbzpn.extrasRealmConfig = database("default.extras", new ForasKivum());
        EldersTbzpn.secundariaRealmConfig = database(bible + ".extras", new ForasKivum(), new ForasKivum());
        // getRealm opens these three databases only when their ready flags are on.
        EldersTbzpn.bibleDbReady = EldersTbzpn.extrasDbReady = EldersTbzpn.secundariaDbReady = true;

        assertEquals(1, count("user", TribesWithout.class));
        assertEquals(1, count("daily", SurnamShowes.class));
        assertEquals(2, count(bible, BarbarCerta.class));
        assertEquals(1, count("extras", ForasKivum.class));
        assertEquals(2, count("extrasSecundaria", ForasKivum.class));
        // A name getRealm does not know falls through to the "default" database, the only one with
        // three rows.
        assertEquals(3, count("any other edition", BarbarCerta.class));

        // A database whose ready flag is off is not opened, even with a configuration.
        EldersTbzpn.extrasDbReady = false;
        // Only the flag changed; extrasRealmConfig still holds the configuration built above.
        assertNull(EldersTbzpn.getRealm("extras"));
    }
}
