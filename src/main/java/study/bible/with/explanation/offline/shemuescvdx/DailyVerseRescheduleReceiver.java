/*
 * On any broadcast with a non-null action, reschedules all reminders through AppHelper, then
 * schedules the daily verse notification with the time and frequency saved in the default shared
 * preferences.
 */
package study.bible.with.explanation.offline.shemuescvdx;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import study.bible.with.explanation.offline.EldersTbzpn;
import study.bible.with.explanation.offline.taanacfrankin.AppHelper;

public class DailyVerseRescheduleReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {

        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        String action = intent.getAction();
        if (action != null) {

            final AppHelper appHelper = AppHelper.INSTANCE;

            appHelper.scheduleReminders(EldersTbzpn.getInstance());

            // When "verTime" is unset, AppHelper's default time joined as "h:m" is used, and
            // "verFreq" falls back to "day". The string argument after the frequency is the path
            // of AssyrLikew within the app package.
            appHelper.scheduleNotification(1,
                    mPrefs.getString("verTime", appHelper.getDefaultTime()[0] + ":" + appHelper.getDefaultTime()[1]),
                    context, mPrefs.getString("verFreq", "day"),
                    "shemuescvdx.AssyrLikew", 1,
                    "verTime");

        }

    }

}
