/*
 * Broadcast receiver behind the daily verse reminder. For any non-empty action it first
 * reschedules reminders if AppHelper reports none are scheduled. Action "1" reads a daily verse
 * from DatabaseHelper, caches it in preferences as a pipe-separated string and posts a custom-view
 * notification: tapping it opens PlaguesAfrai, and its action button opens
 * SettingsLauncherActivity. Action "2" only reschedules the reminders. The notification is
 * assembled one way below API 21, another from 21 to 23, another from 24 up, and it gets a channel
 * from API 26.
 */
package study.bible.with.explanation.offline.shemuescvdx;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.widget.RemoteViews;

import java.util.ArrayList;

import database.DatabaseHelper;

import study.bible.with.explanation.offline.R;
import study.bible.with.explanation.offline.EldersTbzpn;
import study.bible.with.explanation.offline.outwardblinde.PlaguesAfrai;
import study.bible.with.explanation.offline.taanacfrankin.AppHelper;
import study.bible.with.explanation.offline.common.SettingsLauncherActivity;

public class AssyrLikew extends BroadcastReceiver {

    /**
     * Assigned only on API 21 and above, where it is later attached either through the builder or
     * straight onto the built notification.
     */
    private RemoteViews expandedView;

    @Override
    public void onReceive(final Context context, Intent intent) {

        final String action = intent.getAction();
        // A null or empty action does nothing at all, not even the reminder check.
        if (action != null && !action.equals("")) {

            final AppHelper appHelper = AppHelper.INSTANCE;
            if (!appHelper.isReminderScheduled(context)) {
                appHelper.scheduleReminders(EldersTbzpn.getInstance());
            }

            if (action.equals("1")) {

                DatabaseHelper datasource = DatabaseHelper.getInstance(context);
                datasource.open();
                // Index positions used below are 0 verse number, 1 book number, 2 chapter number,
                // 3 book name and 4 verse text; indices 0 to 2 must parse as integers.
                ArrayList<String> dailyVerse = datasource.getDailyVerse();
                final String channelId = context.getResources().getString(R.string.daily_verse_channel);

                // An empty list skips the notification, but the database is still closed below.
                if (dailyVerse.size() > 0) {

                    String versTxt = dailyVerse.get(4);
                    String bookName = dailyVerse.get(3);
                    int versNumr = Integer.parseInt(dailyVerse.get(0));
                    int chapNumr = Integer.parseInt(dailyVerse.get(2));
                    int bookNumr = Integer.parseInt(dailyVerse.get(1));
                    int TOTCHAPS = datasource.getChapterCount(bookNumr);

                    // For book "John", chapter 3 and verse 16 this builds John 3:16 followed by
                    // the verse text in double quotes.
                    String versTitl = bookName + " " + chapNumr + ":" + versNumr + " \"" + versTxt + "\"";

                    int bgImgId = appHelper.getBackgroundId(context);

                    // Stored order is book number|book label|chapter|verse|background id|chapter
                    // count|book name|verse text, with the free-form verse text last.
                    appHelper.getPreferences(context, getClass().getSimpleName()).edit().putString("dailyVerse", bookNumr + "|" + datasource.getBookLabel(bookNumr) + "|" + chapNumr + "|" + versNumr + "|" + bgImgId + "|" + TOTCHAPS + "|" + bookName + "|" + versTxt).apply();
                    Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

                    // Build the notification
                    Intent intDailyVers = new Intent(context, PlaguesAfrai.class);
                    intDailyVers.putExtra("ChapQuant", TOTCHAPS);
                    intDailyVers.putExtra("v_text", versTxt);
                    intDailyVers.putExtra("b_name", bookName);
                    intDailyVers.putExtra("v_number", versNumr);
                    intDailyVers.putExtra("c_number", chapNumr);
                    intDailyVers.putExtra("b_id", bookNumr);

                    intDailyVers.putExtra("imgBg", bgImgId);
                    intDailyVers.putExtra("from", "daily");
                    // A unique action makes each intent distinct under PendingIntent matching, so
                    // a new PendingIntent is created instead of an earlier one being reused.
                    intDailyVers.setAction(Long.toString(System.currentTimeMillis()));
                    Intent disableIntent = new Intent(context, SettingsLauncherActivity.class);
                    disableIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    disableIntent.putExtra("Daily", 1);

                    // Request codes come from the current time truncated to int. FLAG_ONE_SHOT
                    // lets each PendingIntent fire once, and FLAG_IMMUTABLE keeps its extras from
                    // being changed by whoever sends it.
                    PendingIntent activity = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), intDailyVers, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
                    PendingIntent disable = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), disableIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

                    final NotificationManager mNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                    int iconId;
                    int layoutId;
                    Notification.Builder builder;

                    // Below API 21 the launcher icon and the legacy layout are used, and no
                    // expanded view is built.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        iconId = R.drawable.ic_launcher;
                        layoutId = R.layout.notification_daily_legacy;
                    } else {
                        expandedView = new RemoteViews(context.getPackageName(), R.layout.notification_daily_expanded);
                        expandedView.setTextViewText(R.id.verse_text, "\"" + versTxt + "\"");
                        expandedView.setTextViewText(R.id.verse_reference, bookName + " " + chapNumr + ":" + versNumr);
                        expandedView.setImageViewBitmap(R.id.verse_background, appHelper.toBitmap(appHelper.loadBackground(context, bgImgId)));
                        iconId = R.drawable.notification_icon;
                        layoutId = R.layout.notification_daily;
                    }

                    RemoteViews smallView = new RemoteViews(context.getPackageName(), layoutId);
                    // The collapsed text ends with " (+)", which the expanded view leaves out.
                    smallView.setTextViewText(R.id.verse_text, "\"" + versTxt + "\"" + " (+)");
                    smallView.setTextViewText(R.id.verse_reference, bookName + " " + chapNumr + ":" + versNumr);
                    smallView.setImageViewBitmap(R.id.verse_background, appHelper.toBitmap(appHelper.loadBackground(context, bgImgId)));

                    builder = new Notification.Builder(context)
                            .setSmallIcon(iconId)
                            .setContentTitle(context.getResources().getString(R.string.daily_verse_title))
                            .setContentText(versTitl)
                            .setAutoCancel(true)
                            .setContent(smallView)
                            .setPriority(Notification.PRIORITY_HIGH)
                            .setSound(sound);

                    // From API 24 the expanded view goes through the builder; between 21 and 23 it
                    // is set on the built notification below.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // From API 24 the expanded view goes through the builder; on API 21 to 23
                        // it is set on the built notification further down.
                        builder.setCustomBigContentView(expandedView);
                    }

                    builder.setContentIntent(activity);
                    builder.addAction(0, context.getString(R.string.daily_verse_disable), disable);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                        CharSequence name = context.getPackageName();
                        int importance = NotificationManager.IMPORTANCE_HIGH;
                        NotificationChannel mChannel = new NotificationChannel(channelId, name, importance);
                        if (mNotifyMgr != null) {
                            mNotifyMgr.createNotificationChannel(mChannel);
                        }
                        builder.setChannelId(channelId);
                    }
                    Notification notification = builder.build();
                    // API 21 to 23 have no builder method for a custom big view, so it is assigned
                    // to the notification's field after build().
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        notification.bigContentView = expandedView;

                    }

                    if (mNotifyMgr != null) {
                        // The fixed ID 3010 makes each new daily verse replace the previous one if
                        // it is still showing.
                        mNotifyMgr.notify(3010, notification);
                    }
                }

                datasource.close(context.getClass().getSimpleName());

            } else if (action.equals("2")) {
                // When isReminderScheduled returned false, action "2" runs scheduleReminders a
                // second time in the same broadcast.
                appHelper.scheduleReminders(EldersTbzpn.getInstance());
            }

        }

    }

}
