package ii;

import android.content.Context;

import study.bible.with.explanation.offline.taanacfrankin.AppHelper;

/** Whether the device is online, which a banner needs. */
public final class ConnectivityChecker {
    public static boolean isConnected(Context context) {
        // Hands the check to AppHelper.isOnline.
        return AppHelper.isOnline(context);
    }
}
