/*
 * Receives call-state broadcasts and reads the intent's "state" extra only when
 * AppHelper.shouldHandleCall returns true for the context.
 */
package study.bible.with.explanation.offline.shemuescvdx;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import study.bible.with.explanation.offline.taanacfrankin.AppHelper;

public class CallStateReceiver extends BroadcastReceiver {

    private final AppHelper appHelper = AppHelper.INSTANCE;

    /**
     * The suppression silences the lint warning about a receiver that does not check the intent's
     * action.
     */
    @SuppressLint("UnsafeProtectedBroadcastReceiver")
    @Override
    public void onReceive(Context context, Intent intent) {
        if (appHelper.shouldHandleCall(context)) {
            intent.getStringExtra("state");
        }
    }
}
