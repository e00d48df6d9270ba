package util;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Html;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.util.Calendar;

import study.bible.with.explanation.offline.taanacfrankin.AppHelper;

/**
 * Messages to the user (show, showMessage, showTextDialog) and the alarms of AlarmReceiver: action
 * "1" posts the daily verse, "3" the reading reminder, which AlarmReceiver shows every "remember"
 * days. Each alarm fires once, at the next given hour; AlarmReceiver and NotificationWorker arm it
 * again. The tree holds no time setting for these alarms, so the hours are fixed.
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

    /** A short message: a snackbar on root, or a toast without one ("SHORT" or "LONG"). */
    public static void show(Context context, ViewGroup root, String text, String duration, int kind) {
        AppHelper.showMessage(context, root, text, duration, kind);
    }

    public static void showMessage(Context context, ViewGroup root, String text, String duration, int kind) {
        show(context, root, text, duration, kind);
    }

    /** Shows a text (HTML allowed) in a scrolling dialog, in the reader's typeface. */
    public static AlertDialog showTextDialog(Context context, Activity activity, String text, Typeface typeface) {
        TextView view = new TextView(activity);
        view.setText(Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY));
        view.setTypeface(typeface);
        view.setTextIsSelectable(true);
        int padding = Math.round(20 * activity.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        ScrollView scroll = new ScrollView(activity);
        scroll.addView(view);
        return new AlertDialog.Builder(activity).setView(scroll).setPositiveButton(android.R.string.ok, null).show();
    }
}
