package study.bible.with.explanation.offline.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.service.notification.StatusBarNotification;
import android.util.Base64;

import androidx.preference.PreferenceManager;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowBroadcastPendingResult;

import study.bible.with.explanation.offline.EldersTbzpn;
import study.bible.with.explanation.offline.EldersTbzpnTest;
import study.bible.with.explanation.offline.R;
import study.bible.with.explanation.offline.Steps;
import study.bible.with.explanation.offline.UghxoConsid;
import study.bible.with.explanation.offline.database.RealmManager;
import study.bible.with.explanation.offline.easrnsgoc.BarbarCerta;
import study.bible.with.explanation.offline.follyoda.IndeedPrince;
import study.bible.with.explanation.offline.follyoda.KnowestHebro;
import study.bible.with.explanation.offline.taanacfrankin.AppHelper;

@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {

    private static final int DAILY_ID = 34567;   // R.string.zcheritShow [2,7)
    private static final int REMINDER_ID = 5678; // R.string.zcheritShow [4,8)

    private Context context;
    private SharedPreferences prefs;

    /** The edition's Realm holds one verse, John 1:1; the reminder is on. */
    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        prefs = AppHelper.getPreferences();
        prefs.edit().putInt("isRemember", 1).apply();
        String key = Base64.encodeToString(new byte[Realm.ENCRYPTION_KEY_LENGTH], Base64.NO_WRAP);
        RealmConfiguration config = RealmManager.INSTANCE.buildConfiguration(key, context, context.getString(R.string.pctfeBerii));
        Realm.deleteRealm(config);
        Realm realm = Realm.getInstance(config);
        realm.executeTransaction(r -> r.copyToRealm(new BarbarCerta(1, 43, 1, 1, "In the beginning was the Word", "")));
        realm.close();
        EldersTbzpn.defaultRealmConfig = config;
    }

    @After
    public void tearDown() {
        EldersTbzpn.defaultRealmConfig = null;
    }

    /** Sends the alarm's broadcast and waits until the receiver's thread has finished it. */
    private void receive(String action) throws Exception {
        Intent intent = new Intent(action).setPackage(context.getPackageName());
        BroadcastReceiver receiver = shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(intent).get(0);
        context.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowBroadcastPendingResult result = Shadow.extract(shadowOf(receiver).getOriginalPendingResult());
        result.getFuture().get(60, TimeUnit.SECONDS);
    }

    private Notification posted(int id) {
        for (StatusBarNotification n : context.getSystemService(NotificationManager.class).getActiveNotifications()) {
            if (n.getId() == id) {
                return n.getNotification();
            }
        }
        return null;
    }

    private ShadowAlarmManager.ScheduledAlarm alarm(String action) {
        ShadowAlarmManager alarms = shadowOf(context.getSystemService(AlarmManager.class));
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            if (action.equals(intent.getAction()) && intent.getComponent().getClassName().equals(AlarmReceiver.class.getName())) {
                return alarm;
            }
        }
        return null;
    }

    private boolean armed(String action) {
        return alarm(action) != null;
    }

    @Test
    public void dailyVerseIsPostedAndStoredWhenPurchased() throws Exception {
        prefs.edit().putBoolean("isPurchased", true).apply();
        receive("1");

        Notification notification = posted(DAILY_ID);
        assertEquals("John 1:1 \"In the beginning was the Word\"", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(KnowestHebro.class.getName(), tap.getComponent().getClassName());
        assertEquals("Daily", tap.getStringExtra("Action"));
        String record = prefs.getString("esjrwgEptb", "");
        assertTrue(record, record.startsWith("43|43|1|1|") && record.endsWith("|21|John|In the beginning was the Word|0"));
        assertTrue(armed("1"));
    }

    /** The home menu's "Daily verse" opens the card with the verse the alarm stored. */
    @Test
    public void theStoredVerseIsTheHomeMenusDailyVerse() throws Exception {
        EldersTbzpnTest.awaitStartup();
        prefs.edit().putBoolean("isPurchased", true).apply();
        receive("1");
        EldersTbzpn.setupDone = true; // the splash has handed on to the home screen

        UghxoConsid home = Robolectric.buildActivity(UghxoConsid.class).setup().get();
        home.onOptionsItemSelected(new RoboMenuItem(R.id.gwisdoPerezu));
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        IndeedPrince card = Robolectric.buildActivity(IndeedPrince.class, opened).setup().get();
        Steps.until(() -> card.headText.getText().length() > 0);
        assertEquals("In the beginning was the Word", card.headBar.getText().toString());
        assertEquals("John 1:1", card.headText.getText().toString());
    }

    @Test
    public void dailyVerseNeedsThePurchase() throws Exception {
        receive("1");

        assertNull(posted(DAILY_ID));
        assertTrue(armed("1"));
    }

    /** As at the app's start: no Realm configuration, so no verse, but the alarm is set again at the stored time. */
    @Test
    public void withoutRealmNothingIsPostedAndTheAlarmIsRearmedAtTheStoredTime() throws Exception {
        EldersTbzpn.defaultRealmConfig = null;
        prefs.edit().putBoolean("isPurchased", true).apply();
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("verTime", "6:45").apply();
        receive("1");

        assertNull(posted(DAILY_ID));
        Calendar when = Calendar.getInstance();
        when.setTimeInMillis(alarm("1").triggerAtTime);
        assertEquals(6, when.get(Calendar.HOUR_OF_DAY));
        assertEquals(45, when.get(Calendar.MINUTE));
    }

    @Test
    public void reminderTellsTheLastBookAndChapter() throws Exception {
        prefs.edit().putInt("lastBook", 43).putString("lastJohn", "3").putLong("rthirtyXvhit", 0).apply();
        receive("3");

        Notification notification = posted(REMINDER_ID);
        assertTrue(notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString().contains(" John 3, "));
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(3, tap.getIntExtra("Chap", 0));
        assertEquals("43|43|3|1| |21|John| ", prefs.getString("rememberVerse", ""));
        assertTrue(armed("3"));
    }
}
