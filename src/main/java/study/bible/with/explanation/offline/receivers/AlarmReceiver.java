/*
 * Handles alarm broadcasts on a worker thread. It posts one of two notifications and then re-arms
 * the alarms. Action "1" builds a daily-verse notification for purchased users, either from a
 * saved verse record or from a fresh pick out of the Realm database. Action "3" posts a reading
 * reminder for the last opened book and chapter once the configured number of days has passed.
 * Both notifications open KnowestHebro with extras describing what to show, and both write records
 * to shared preferences that later alarms read back. Whatever the action, the daily and reminder
 * alarms are then rescheduled when permissions allow, and any Realm that was opened is closed.
 */
package study.bible.with.explanation.offline.receivers;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.LocaleList;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.format.DateUtils;
import android.text.style.StyleSpan;
import android.widget.RemoteViews;

import util.ToastUtil;

import study.bible.with.explanation.offline.taanacfrankin.AppHelper;
import helpers.PlaybackService;
import helpers.AssetHelper;

import tools.ImageHelper;
import tools.Permissions;

import io.realm.Realm;

import androidx.core.app.NotificationCompat;

import java.util.Locale;

import study.bible.with.explanation.offline.EldersTbzpn;
import study.bible.with.explanation.offline.R;
import study.bible.with.explanation.offline.easrnsgoc.FatheRakem;
import study.bible.with.explanation.offline.model.Verse;
import study.bible.with.explanation.offline.follyoda.KnowestHebro;

public class AlarmReceiver extends BroadcastReceiver {

    public static final int idleMode = 0;

    public final int flag = 1;

    /**
     * Shared singleton that picks the notification background image.
     */
    public final ImageHelper imageHelper = ImageHelper.INSTANCE;

    /**
     * Shared singleton; its canRemind and canShowDaily checks gate the reminder branch and the
     * rescheduling.
     */
    public final Permissions permissions = Permissions.INSTANCE;

    /**
     * A null context or intent, or a null or empty action, is ignored. No work is started and no
     * alarm is re-armed.
     */
    @Override
    public final void onReceive(Context context, Intent intent) {

        if (context != null && intent != null) {

            String alarmName = intent.getAction();
            if (alarmName != null && !alarmName.isEmpty()) {

                // goAsync must be called inside onReceive, before it returns, so the broadcast
                // stays alive while the worker thread runs.
                final PendingResult pendingResult = goAsync();

                Thread thread = new Thread(() -> {
                    try {
                        handleAction(context, alarmName);
                    } finally {
                        // Called in finally so the pending broadcast is released even if
                        // handleAction throws.
                        pendingResult.finish();
                    }
                });
                thread.start();
            }
        }
    }

    /**
     * Runs on the worker thread. It returns early, with no rescheduling, when prefs are missing,
     * and without Realm (language not installed, or Realm not opened) it only skips the daily verse.
     */
    public final void handleAction(Context context, String alarmName) {

        // dbName is only the default Realm name, used when the preference "bfdtnuAbiram" is unset.
        // idSource supplies channel ids and notification ids through fixed substrings.
        String dbName = context.getResources().getString(R.string.pctfeBerii);
        String idSource = context.getResources().getString(R.string.zcheritShow);

        SharedPreferences sharedPref = AppHelper.getPrefs();
        if (sharedPref == null) {
            return;
        }
        // Defaults to 1, so reminders count as enabled unless 0 was stored. The value is passed on
        // when the reminder alarm is rescheduled.
        boolean remember = sharedPref.getInt("isRemember", 1) != 0;


        Locale locale = AppHelper.getLocale(context);



        Realm realm;
        int curBook;
        int curChapter;
        int chapQuant;

        String verseBody;
        int vNumber;
        int iconId;

        PlaybackService playback = PlaybackService.INSTANCE;

        // Resources resolved in the app's chosen language
        Context appCtx = context.getApplicationContext();
        // Falls back to EldersTbzpn.appContext when getApplicationContext returns null. If both
        // are null, strings come from the receiver context instead.
        Context baseCtx = appCtx == null ? EldersTbzpn.appContext : appCtx;
        Context localeCtx;
        if (baseCtx == null) {
            localeCtx = null;
        } else {
            // The configuration is copied so the override does not change the base context's
            // resources. createConfigurationContext then yields resources resolved for the app's
            // locale.
            Configuration config = new Configuration(baseCtx.getResources().getConfiguration());
            config.setLocales(new LocaleList(locale));
            localeCtx = baseCtx.createConfigurationContext(config);
        }

        // These defaults come from the receiver context. They are replaced by the localized
        // versions when a locale context could be built.
        String notifHeading = context.getResources().getString(R.string.hugjbiQokpf);
        String appName = context.getResources().getString(R.string.app_name);

        if (localeCtx != null) {

            notifHeading = localeCtx.getResources().getString(R.string.hugjbiQokpf);
            appName = localeCtx.getResources().getString(R.string.app_name);
        }

        NotificationManager nManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        int collapsedLayout;
        // API 31 (S) and later use a different collapsed layout from earlier versions.
        collapsedLayout = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? R.layout.costly_buttock : R.layout.desired_honey;

        String strAction;

        boolean purchased = sharedPref.getBoolean("isPurchased",false);

        boolean installedLang = AssetHelper.isLanguageInstalled(context, sharedPref, false);

        if (installedLang) {

            try {

                // Any failure while opening is logged and treated as having no Realm.
                realm = EldersTbzpn.getRealm(sharedPref.getString("bfdtnuAbiram", dbName));

            } catch (Exception e) {

                AppHelper.logError(e);
                realm = null;
            }

        } else {
            realm = null;
        }

        // With no realm there is no verse to post: the daily verse is dropped, while the reminder
        // and the re-arming below still run and the finally block closes only an open realm.
        if (realm == null) {

            // Only action "1" is blanked. Action "3" passes through unchanged, since the reminder
            // needs no Realm.
            alarmName = alarmName.equals("1") ? "" : alarmName;
        }

        try {

            if (alarmName.equals("1") && purchased) {

                strAction = "Daily";

                // The channel id is characters 0–4 of idSource. The notification id is characters
                // 2–6, parsed by AppHelper.toInt with 1 as the fallback argument.
                String channelId = idSource.substring(0,5);
                String notifKey = idSource.substring(2,7);

                int bookCode = 1;
                int parseFallback = 1;

                Verse verse;

                FatheRakem book;
                String strBook = "";

                try {

                    // The stored record is pipe-separated. Field 8 equal to 1 means "show this
                    // verse again"; fields 1–3 give the book's position, chapter and verse. Any other
                    // shape, or a field that fails to parse, falls back to a fresh daily verse.
                    if (sharedPref.getString("esjrwgEptb", "").isEmpty()) {

                        verse = playback.getDailyVerse(context, realm, null, true, 0);

                    } else {

                        String[] parts = sharedPref.getString("esjrwgEptb", "").split("\\|");

                        // The length check guards the read of index 8. Records written below end
                        // in "|0", so repeating a verse needs field 8 to be set to 1 elsewhere.
                        // Example: "10|12|3|16|4|50|Name|text|1" calls getVerse with position 12,
                        // chapter 3 and verse 16.
                        if (parts.length > 8 && AppHelper.toInt(parseFallback, parts[8]) == 1) {

                            int savedPosition = AppHelper.toInt(parseFallback, parts[1]);
                            bookCode = AppHelper.toInt(parseFallback, parts[2]);
                            int savedVerse = AppHelper.toInt(parseFallback, parts[3]);

                            verse = playback.getVerse(context, savedPosition, bookCode, savedVerse, realm);

                        } else {

                            verse = playback.getDailyVerse(context, realm, null, true, 0);
                        }
                    }

                } catch (NumberFormatException e) {

                    AppHelper.logError(e);

                    verse = playback.getDailyVerse(context, realm, null, true, 0);
                }

                if (verse != null) {

                    // The background id is stored in the record and sent in the extras, so the
                    // opened activity can show the same image.
                    int backgroundId = imageHelper.pickBackgroundId(context);
                    Bitmap backgroundBitmap = ImageHelper.toBitmap(ImageHelper.getBackground(backgroundId, context));

                    // The book is looked up by the verse's position. If no book is found, book id
                    // 1 is used for the chapter count, the name stays empty and no record is
                    // saved.
                    book = playback.getBookAt(verse.getBookPosition(), context);
                    if (book != null) {

                        strBook = book.getName();
                        curBook = book.getBookId();
                        bookCode = book.getPosition();
                    } else {

                        curBook = 1;
                    }

                    vNumber = verse.getVerseNumber();
                    curChapter = verse.getChapterNumber();
                    verseBody = verse.getText();
                    chapQuant = playback.getChapterCount(curBook, context);


                    // Becomes, for example, Name 3:16 "text", which is used as the plain content
                    // text.
                    String verseLine = strBook +" "+ curChapter +":"+ vNumber+" \"" + verseBody + "\"";

                    if (book != null) {

                        // Field order is book id, position, chapter, verse, background, chapter
                        // count, name, text and repeat flag. This matches the indexes read above,
                        // where fields 1–3 are position, chapter and verse.
                        sharedPref.edit().putString("esjrwgEptb", curBook + "|" + bookCode + "|" + curChapter  + "|" + vNumber + "|" + backgroundId + "|" + chapQuant + "|" + strBook + "|" + verseBody + "|0").apply();
                    }

                    Intent bookIntent = new Intent(context, KnowestHebro.class);

                    bookIntent.putExtra("Action", strAction);
                    bookIntent.putExtra("ChapQuant", chapQuant);
                    bookIntent.putExtra("v_text", verseBody);
                    bookIntent.putExtra("b_name", strBook);
                    bookIntent.putExtra("v_number", vNumber);
                    bookIntent.putExtra("c_number", curChapter);
                    bookIntent.putExtra("b_id", curBook);
                    bookIntent.putExtra("imgBg", backgroundId);
                    bookIntent.putExtra("euioJgyk", strAction);

                    // The timestamp action, together with the time-based request code, keeps each
                    // PendingIntent distinct. This way a new tap target does not reuse an earlier
                    // one's extras. The cast to int truncates the millisecond value.
                    bookIntent.setAction(Long.toString(System.currentTimeMillis()));
                    PendingIntent resultPendingIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), bookIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);


                    // The expanded view shows the quote alone. The collapsed view below appends "
                    // (+)" to the quote.
                    RemoteViews expandedRemoteView = new RemoteViews(context.getPackageName(), R.layout.abase_without);
                    expandedRemoteView.setTextViewText(R.id.qjealoImagi, "\"" + verseBody + "\"");
                    expandedRemoteView.setTextViewText(R.id.horsemePraises, strBook + " " + curChapter + ":" + vNumber);
                    expandedRemoteView.setImageViewBitmap(R.id.upluckeEdomite, backgroundBitmap);


                    RemoteViews collapsedRemoteView = new RemoteViews(context.getPackageName(), collapsedLayout);
                    collapsedRemoteView.setTextViewText(R.id.qjealoImagi, "\"" + verseBody + "\" (+)" );
                    collapsedRemoteView.setTextViewText(R.id.horsemePraises, strBook + " " + curChapter + ":" + vNumber);
                    collapsedRemoteView.setImageViewBitmap(R.id.upluckeEdomite, backgroundBitmap);

                    NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
                    builder.setSmallIcon(R.drawable.ic_notification);
                    builder.setContentTitle(notifHeading);
                    builder.setContentText(verseLine);
                    // Auto-cancel (Notification.FLAG_AUTO_CANCEL) dismisses the notification when
                    // it is tapped.
                    builder.setAutoCancel(true);
                    builder.setCustomContentView(collapsedRemoteView);
                    builder.setPriority(NotificationCompat.PRIORITY_HIGH);
                    // Before Android O the sound is set on the builder. From O onward the
                    // channel's sound applies instead.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {

                        if (alarmSound != null) {

                            builder.setSound(alarmSound);
                        }
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                        // Android keeps the sound of an existing channel, so re-creating it each
                        // time only refreshes its name.
                        NotificationChannel mChannel = new NotificationChannel(channelId, appName, NotificationManager.IMPORTANCE_HIGH);

                        if (nManager != null) {

                            AudioAttributes attributes = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build();

                            if (alarmSound != null && attributes != null) {

                                mChannel.setSound(alarmSound, attributes);
                            }

                            nManager.createNotificationChannel(mChannel);

                        }
                        builder.setChannelId(channelId);
                    }
                    builder.setCustomBigContentView(expandedRemoteView);
                    builder.setContentIntent(resultPendingIntent);


                    Notification notification = builder.build();
                    if (nManager != null) {

                        // A fixed id makes each daily notification replace the previous one rather
                        // than stack.
                        nManager.notify(AppHelper.toInt(parseFallback, notifKey), notification);
                    }
                }

            } else if (alarmName.equals("3") && permissions.canRemind(context)) {

                // Reminder is due when never shown or when the interval in days has passed
                boolean due = true;

                SharedPreferences pref = AppHelper.getPrefs();
                if (pref != null) {

                    // The interval is in days. The default comes from a string resource parsed by
                    // AppHelper.toInt with 5 as the fallback argument.
                    int n = pref.getInt("remember", AppHelper.toInt(5, context.getString(R.string.mwombLionli)));

                    long lastTime = pref.getLong("rthirtyXvhit", 0);
                    // Example: with n = 5 and a reminder last shown 4 days ago, 4 days is less
                    // than 5 days, so it is not due. A stored time of 0 means it was never shown,
                    // so it is due.
                    due = lastTime == 0 || System.currentTimeMillis() - lastTime >= n * DateUtils.DAY_IN_MILLIS;
                }

                if (due) {

                    strAction = "Remember";

                    // Uses ranges of the same idSource string other than those of the daily verse,
                    // for the reminder's channel and notification id.
                    String reminderChannelId = idSource.substring(2, 6);
                    String notifKey = idSource.substring(4, 8);

                    try {
                        // Falls back to the built-in icon if the lookup throws. A returned 0 is
                        // also replaced further down.
                        iconId = AppHelper.getNotificationIcon();

                    } catch (Exception e) {

                        AppHelper.logError(e);
                        iconId = R.drawable.ic_notification;
                    }

                    String BookName = "";
                    // A stored 0 means no book has been read. Nothing is posted and no time is
                    // recorded, so every later alarm checks again.
                    int BookNumber = sharedPref.getInt("lastBook", 0);

                    if (BookNumber != 0) {

                        FatheRakem book = playback.getBook(BookNumber, context);
                        if (book != null) {

                            BookName = book.getName();
                        }

                        if (BookName != null && !BookName.isEmpty()) {

                            // The last chapter is stored per book under "last" plus the book name.
                            // A missing entry means chapter 1, while a stored empty string
                            // suppresses the reminder.
                            String lastChapter = sharedPref.getString("last" + BookName, null);

                            if (lastChapter == null) {

                                lastChapter = "1";
                            }

                            if (!lastChapter.isEmpty()) {

                                // Same field layout as the daily record, with verse 1 and blank
                                // background and text fields. book is non-null here because a
                                // non-empty name required it.
                                sharedPref.edit().putString("rememberVerse", BookNumber + "|" + book.getPosition() + "|" + lastChapter + "|1| |" + playback.getChapterCount(BookNumber, context) + "|" + BookName + "| ").apply();

                                Intent bookIntent = new Intent(context, KnowestHebro.class);

                                bookIntent.putExtra("Action", strAction);
                                bookIntent.putExtra("Book", BookNumber);
                                // The chapter string is parsed by AppHelper.toInt with 1 as the
                                // fallback argument.
                                bookIntent.putExtra("Chap", AppHelper.toInt(1, lastChapter));
                                bookIntent.putExtra("ChapQuant", playback.getChapterCount(BookNumber, context));
                                bookIntent.putExtra("BookName", BookName);
                                bookIntent.putExtra("euioJgyk", strAction);

                                PendingIntent resultPendingIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), bookIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);


                                Context textContext = context;
                                if (localeCtx != null) {

                                    textContext = localeCtx;
                                }

                                // Title and prefix text come from the locale context when it
                                // exists, so they match the app's chosen language.
                                String firstLine = AppHelper.getArrayString(R.array.jscythiaSin, textContext) + " " + AppHelper.getArrayString(R.array.fchangerJubilee, textContext);

                                String prefix = AppHelper.getArrayString(R.array.ablownPersu, textContext);
                                String secondLine = prefix + " " + BookName + " " +  lastChapter;
                                String fullMessage = secondLine + ", " + notifHeading;
                                // Example: with prefix "Continue", the message "Continue Name 4,
                                // heading" is bold from the space after "Continue" to the end.
                                SpannableString styledMessage = new SpannableString(fullMessage);

                                // Everything after the prefix is bold
                                styledMessage.setSpan(new StyleSpan(Typeface.BOLD), prefix.length(), fullMessage.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                // Covers an icon lookup that returned 0 without throwing.
                                if (iconId == 0) {
                                    iconId = R.drawable.ic_notification;
                                }

                                NotificationCompat.Builder builder = new NotificationCompat.Builder(context, reminderChannelId);
                                builder.setSmallIcon(iconId);
                                builder.setLargeIcon(BitmapFactory.decodeResource(textContext.getResources(), R.drawable.ic_menu_book));
                                builder.setContentTitle(firstLine);
                                builder.setContentText(styledMessage);
                                builder.setAutoCancel(true);
                                builder.setContentIntent(resultPendingIntent);
                                builder.setPriority(NotificationCompat.PRIORITY_HIGH);

                                NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
                                bigTextStyle.bigText(styledMessage);

                                builder.setStyle(bigTextStyle);

                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {

                                    if (alarmSound != null) {

                                        builder.setSound(alarmSound);
                                    }
                                }
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                                    NotificationChannel mChannel = new NotificationChannel(reminderChannelId, appName, NotificationManager.IMPORTANCE_HIGH);
                                    if (nManager != null) {

                                        AudioAttributes attributes = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build();

                                        if (alarmSound != null && attributes != null) {

                                            mChannel.setSound(alarmSound, attributes);
                                        }

                                        nManager.createNotificationChannel(mChannel);

                                    }
                                    builder.setChannelId(reminderChannelId);
                                }

                                Notification notification = builder.build();
                                if (nManager != null) {

                                    nManager.notify(AppHelper.toInt(1, notifKey), notification);

                                    // The time is recorded only once the notification is posted,
                                    // so the interval counts from the last real post.
                                    sharedPref.edit().putLong("rthirtyXvhit", System.currentTimeMillis()).apply();
                                }
                            }
                        }
                    }
                }



            }

            // Runs after either branch, or none, so both alarms are re-armed on every handled
            // action. It sits inside try so the Realm is closed afterwards.
            if (permissions.canShowDaily(context)) {

                if (flag != 0) {
                    ToastUtil.scheduleDaily(context, true);
                } else {
                    throw null;
                }
            }

            if (permissions.canRemind(context)) {

                if (flag != 0) {
                    ToastUtil.scheduleReminder(context, remember, true);
                } else {
                    throw null;
                }
            }


        } finally {

            // Only an opened Realm that is still open is closed; the no-Realm path skips this.
            if (realm != null && !realm.isClosed())
                realm.close();
        }

    }
}
