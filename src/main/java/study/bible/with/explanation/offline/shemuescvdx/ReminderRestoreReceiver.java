/*
 * Reschedules every reminder through AppHelper whenever a broadcast arrives with a non-null
 * action; the action's value is not checked, and the application-wide EldersTbzpn instance is
 * passed instead of the receiver's context.
 */
package study.bible.with.explanation.offline.shemuescvdx;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import study.bible.with.explanation.offline.EldersTbzpn;
import study.bible.with.explanation.offline.taanacfrankin.AppHelper;

public class ReminderRestoreReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {

        final String action = intent.getAction();
        if (action != null) {
            final AppHelper appHelper = AppHelper.INSTANCE;
            appHelper.scheduleReminders(EldersTbzpn.getInstance());
        }

    }

}
