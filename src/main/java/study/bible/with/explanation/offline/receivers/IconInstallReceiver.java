/*
 * Each time the broadcast arrives, logs an analytics event "Icon"/"Installed" carrying the current
 * icon status. Any failure is reported to Crashlytics and does not escape the receiver.
 */
package study.bible.with.explanation.offline.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import study.bible.with.explanation.offline.taanacfrankin.AnalyticsTracker;

import tools.Permissions;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class IconInstallReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {

        try {

            AnalyticsTracker.INSTANCE.logEvent("Icon", "Installed", String.valueOf(Permissions.INSTANCE.getIconStatus(context)));

        } catch (Throwable e) {

            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
}
