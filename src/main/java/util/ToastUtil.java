package util;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Html;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;

import java.util.Calendar;

import study.bible.with.explanation.offline.taanacfrankin.AppHelper;

/**
 * Messages to the user (show, showMessage, showTextDialog) and the alarms of AlarmReceiver: action
 * "1" posts the daily verse, "3" the reading reminder, which AlarmReceiver shows every "remember"
 * days. Each alarm fires once, at the next "verTime" (the one notification time the app keeps, in
 * the default preferences, where the settings and the older alarms keep it); AlarmReceiver and
 * NotificationWorker arm it again.
 */
public class ToastUtil {

    /** rearm: true from AlarmReceiver after it fired, false from NotificationWorker. */
    public static void scheduleDaily(Context context, boolean rearm) {
        // rearm is not read: both callers arm the same alarm, and setting it again replaces the
        // pending one.
        schedule(context, "1", true);
    }

    public static void scheduleVerseNotification(Context context, boolean rearm) {
        // The same alarm as scheduleDaily, action "1", under the name callers use.
        scheduleDaily(context, rearm);
    }

    /** remember: the reminder is on ("isRemember"); when off, its alarm is cancelled. */
    public static void scheduleReminder(Context context, boolean remember, boolean rearm) {
        // rearm is not read; remember alone decides whether the alarm is armed or cancelled.
        schedule(context, "3", remember);
    }

    private static void schedule(Context context, String action, boolean on) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The explicit class name sends the broadcast only to AlarmReceiver; the action tells it
        // which alarm fired.
        Intent intent = new Intent(action).setClassName(context, "study.bible.with.explanation.offline.receivers.AlarmReceiver");
        // The action is also the request code (1 or 3), so the two alarms get separate
        // PendingIntents; a non-numeric action would throw NumberFormatException.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, Integer.parseInt(action), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        if (!on) {
            // Cancel matches on action, class and request code, so it finds the alarm armed
            // earlier.
            alarmManager.cancel(pendingIntent);
            return;
        }
        // verTime is "hour:minute"; "21:05" gives hour 21 and minute 5. A hour that does not parse
        // falls back to the default time's hour.
        String[] time = PreferenceManager.getDefaultSharedPreferences(context)
                .getString("verTime", AppHelper.getDefaultVerseTime()).split(":");
        Calendar next = Calendar.getInstance();
        next.set(Calendar.HOUR_OF_DAY, AppHelper.parseIntOr(AppHelper.getDefaultTime()[0], time[0]));
        // A value without ":" gets minute 0; a minute that does not parse also becomes 0.
        next.set(Calendar.MINUTE, time.length > 1 ? AppHelper.parseIntOr(0, time[1]) : 0);
        next.set(Calendar.SECOND, 0);
        next.set(Calendar.MILLISECOND, 0);
        // A time equal to now also moves a day on, so it never fires at once: at 22:00 with
        // "21:05" it fires tomorrow at 21:05.
        if (next.getTimeInMillis() <= System.currentTimeMillis()) {
            next.add(Calendar.DAY_OF_YEAR, 1);
        }
        // set is inexact, so the system may deliver it late; RTC_WAKEUP wakes the device, and it
        // fires only once.
        alarmManager.set(AlarmManager.RTC_WAKEUP, next.getTimeInMillis(), pendingIntent);
    }

    /** A short message: a snackbar on root, or a toast without one ("SHORT" or "LONG"). */
    public static void show(Context context, ViewGroup root, String text, String duration, int kind) {
        AppHelper.showMessage(context, root, text, duration, kind);
    }

    /** A toast ("SHORT" or "LONG"), whatever the root. */
    public static void showMessage(Context context, ViewGroup root, String text, String duration, int kind) {
        // root and kind are ignored; any duration other than "LONG" shows a short toast.
        AppHelper.showToast(context, text, "LONG".equals(duration) ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT, Gravity.BOTTOM, true);
    }

    /** Shows a text (HTML allowed) in a scrolling dialog, in the reader's typeface. */
    public static AlertDialog showTextDialog(Context context, Activity activity, String text, Typeface typeface) {
        TextView view = new TextView(activity);
        // The two-argument fromHtml exists from API 24.
        view.setText(Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY));
        view.setTypeface(typeface);
        view.setTextIsSelectable(true);
        // 20 dp in pixels: a density of 2.0 gives 40 px.
        int padding = Math.round(20 * activity.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        ScrollView scroll = new ScrollView(activity);
        scroll.addView(view);
        // show() builds and displays the dialog; OK closes it with no listener, and the caller
        // gets the dialog back to dismiss it.
        return new AlertDialog.Builder(activity).setView(scroll).setPositiveButton(android.R.string.ok, null).show();
    }
}
