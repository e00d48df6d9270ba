package gi;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import study.bible.with.explanation.offline.R;
import study.bible.with.explanation.offline.taanacfrankin.AppHelper;

/**
 * Shows a push message as a notification: its title and text; a tap opens its link, or the app
 * when it has none. The image is a web address and is not fetched, as the app works offline; the
 * channel's sound plays.
 */
public final class NotificationHelper {
    public static final NotificationHelper INSTANCE = new NotificationHelper();

    private static final String CHANNEL = "push";

    private NotificationHelper() {
    }

    public void showNotification(Context context, String title, String body, String image, String sound, String link) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        // Channels exist from Android 8 (O) on. Creating the same id again only updates its name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // link must not be null. An empty link opens the app's launcher screen.
        Intent open = link.isEmpty()
                ? new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName())
                : new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // Needed to start an activity from a context that is not an activity.
        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The current time in ms, cut to int, is both the request code and the notification id.
        // Each message gets its own notification and tap intent; two in the same millisecond share
        // them.
        int id = (int) System.currentTimeMillis();
        PendingIntent tap = PendingIntent.getActivity(context, id, open,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(AppHelper.getNotificationIcon())
                .setContentTitle(title)
                .setContentText(body)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(body))
                .setAutoCancel(true)
                .setContentIntent(tap);
        manager.notify(id, builder.build());
    }

    /** PushMessagingService's call: the description is the text, the big image the image. */
    public void show(Context context, String title, String description, String link, String category, String iconUrl) {
        // iconUrl is passed as the image and the sound is empty; category is not passed on.
        showNotification(context, title, description, iconUrl, "", link);
    }
}
