package study.bible.with.explanation.offline.shemuescvdx;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class DailyVerseRescheduleReceiverTest {

    @Test
    public void bootArmsTheDailyVerseAtTheStoredTime() {
        Context context = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("verTime", "7:30").apply();

        new DailyVerseRescheduleReceiver().onReceive(context, new Intent(Intent.ACTION_BOOT_COMPLETED));

        ShadowAlarmManager alarms = shadowOf(context.getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm daily = null;
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            if ("1".equals(intent.getAction()) && intent.getComponent().getClassName().endsWith("shemuescvdx.AssyrLikew")) {
                daily = alarm;
            }
        }
        Calendar when = Calendar.getInstance();
        when.setTimeInMillis(daily.triggerAtTime);
        assertEquals(7, when.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, when.get(Calendar.MINUTE));
        assertEquals(AlarmManager.INTERVAL_DAY, daily.interval);
    }
}
