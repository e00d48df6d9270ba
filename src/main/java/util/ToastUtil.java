package util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

/**
 * Arms the alarms of AlarmReceiver (despite the class's name): action "1" posts the daily verse,
 * "3" the reading reminder, which AlarmReceiver shows every "remember" days. Each alarm fires once,
 * at the next given hour; AlarmReceiver and NotificationWorker arm it again. The tree holds no time
 * setting for these alarms, so the hours are fixed.
 */
public class ToastUtil {
    private static final int DAILY_HOUR = 8;
    private static final int REMINDER_HOUR = 20;

    /** rearm: true from AlarmReceiver after it fired, false from NotificationWorker. */
    public static void scheduleDaily(Context context, boolean rearm) {
        schedule(context, "1", DAILY_HOUR, true);
    }

    public static void scheduleVerseNotification(Context context, boolean rearm) {
        scheduleDaily(context, rearm);
    }

    /** remember: the reminder is on ("isRemember"); when off, its alarm is cancelled. */
    public static void scheduleReminder(Context context, boolean remember, boolean rearm) {
        schedule(context, "3", REMINDER_HOUR, remember);
    }

    private static void schedule(Context context, String action, int hour, boolean on) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(action).setClassName(context, "study.bible.with.explanation.offline.receivers.AlarmReceiver");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, Integer.parseInt(action), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        if (!on) {
            alarmManager.cancel(pendingIntent);
            return;
        }
        Calendar next = Calendar.getInstance();
        next.set(Calendar.HOUR_OF_DAY, hour);
        next.set(Calendar.MINUTE, 0);
        next.set(Calendar.SECOND, 0);
        next.set(Calendar.MILLISECOND, 0);
        if (next.getTimeInMillis() <= System.currentTimeMillis()) {
            next.add(Calendar.DAY_OF_YEAR, 1);
        }
        alarmManager.set(AlarmManager.RTC_WAKEUP, next.getTimeInMillis(), pendingIntent);
    }
}
