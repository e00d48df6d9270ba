package tools;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ShortcutManager;
import android.os.Build;

import androidx.core.app.NotificationManagerCompat;

import study.bible.with.explanation.offline.R;
import study.bible.with.explanation.offline.taanacfrankin.AppHelper;

/**
 * What the user allows the app: its notifications, each kind on its own channel (the channel ids
 * AlarmReceiver slices from R.string.zcheritShow), and whether its launcher shortcut is pinned.
 */
public class Permissions {
    public static final Permissions INSTANCE = new Permissions();

    public boolean canShowDaily(Context context) {
        // The daily channel id is characters 0 to 4 of this string, so a shorter string makes
        // substring throw.
        return notificationsOn(context, context.getString(R.string.zcheritShow).substring(0, 5));
    }

    public boolean canRemind(Context context) {
        // Characters 2 to 5 of the same string, so the two ids overlap and editing the string
        // moves both; it needs at least six characters.
        return notificationsOn(context, context.getString(R.string.zcheritShow).substring(2, 6));
    }

    // The same checks under the names NotificationWorker calls.
    public static boolean isVerseNotificationOn(Context context) {
        return INSTANCE.canShowDaily(context);
    }

    public static boolean isReminderOn(Context context) {
        return INSTANCE.canRemind(context);
    }

    /** 1 when a shortcut of the app is pinned on the launcher, else 0. */
    public int getIconStatus(Context context) {
        // Pinned shortcuts exist from API 25 (N_MR1); older systems always report 0.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
            return 0;
        }
        ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
        return shortcutManager != null && !shortcutManager.getPinnedShortcuts().isEmpty() ? 1 : 0;
    }

    /** Off when the app's notifications are off, or the user turned the channel off. */
    private static boolean notificationsOn(Context context, String channelId) {
        if (!NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            return false;
        }
        // Channels exist from API 26 (O); below it the app-wide switch decides alone.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return true;
        }
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        // A missing manager is treated like a missing channel.
        NotificationChannel channel = manager != null ? manager.getNotificationChannel(channelId) : null;
        // A channel not yet created counts as on; only importance NONE, the user's off switch,
        // turns it off.
        return channel == null || channel.getImportance() != NotificationManager.IMPORTANCE_NONE;
    }

    /** Billing needs the store, so the remove-ads screen starts it only while online. */
    public boolean canStartBilling(Context context) {
        return AppHelper.isOnline(context);
    }
}
