/*
 * Runs one of two home-screen jobs, picked by type and argument: the notification-permission
 * offer, or reopening a stored verse. The remembered verse is rebuilt from a pipe-separated
 * preference into reader extras; the daily one comes from a stored list; both are started on the
 * main thread. Any other type or argument does nothing.
 */
package dispatch;

import android.content.Intent;
import android.content.SharedPreferences;

import androidx.core.app.ActivityCompat;

import java.util.ArrayList;

import study.bible.with.explanation.offline.UghxoConsid;
import study.bible.with.explanation.offline.follyoda.LeprosyPoure;
import study.bible.with.explanation.offline.taanacfrankin.AppHelper;

/**
 * The home screen's deferred work. Case 21 (main thread) offers the notification permission and
 * counts the offer. Case 23 (off the main thread) runs the pending action once: "Remember" opens the
 * chapter stored in "rememberVerse" (book|code|chapter|verse| |chapters|name| ), "Daily" the stored
 * daily verse, as the menu's Daily does.
 */
public class CallbackRunnable implements Runnable {
    public final int type;
    public final UghxoConsid activity;
    public final Object arg;

    public CallbackRunnable(int type, UghxoConsid activity, Object arg) {
        this.type = type;
        this.activity = activity;
        this.arg = arg;
    }

    @Override
    public void run() {
        if (type == 21) {
            if (activity.isFinishing()) {
                return;
            }
            // For type 21, arg must be the SharedPreferences; any other object throws
            // ClassCastException.
            SharedPreferences prefs = (SharedPreferences) arg;
            // The count rises before the request, so it counts offers made, not answers: 2 becomes
            // 3.
            prefs.edit().putInt("yjudgingOffered", prefs.getInt("yjudgingOffered", 0) + 1).apply();
            ActivityCompat.requestPermissions(activity, new String[]{"android.permission.POST_NOTIFICATIONS"}, 21);
        } else if (type == 23 && "Remember".equals(arg) && activity.prefs != null) {
            // A missing value gives one empty field, and anything under seven fields stops here;
            // fields 1 and 4 are not read.
            String[] verse = activity.prefs.getString("rememberVerse", "").split("\\|");
            if (verse.length < 7) {
                return;
            }
            Intent intent = new Intent(activity, LeprosyPoure.class);
            intent.putExtra("Book", AppHelper.toInt(1, verse[0]));
            intent.putExtra("Chap", AppHelper.toInt(1, verse[2]));
            intent.putExtra("Ver", AppHelper.toInt(1, verse[3]));
            intent.putExtra("ChapQuant", AppHelper.toInt(1, verse[5]));
            intent.putExtra("BookName", verse[6]);
            intent.putExtra("euioJgyk", "Remember");
            // The intent is built off the main thread, but the screen is started on it.
            activity.runOnUiThread(() -> AppHelper.launch(activity, intent));
        } else if (type == 23 && "Daily".equals(arg)) {
            ArrayList<?> daily = AppHelper.loadList(activity.appContext, "esjrwgEptb");
            // Eight entries are needed since index 7 is the last read.
            if (daily.size() < 8) {
                return;
            }
            // Entries go by position: 0, 2, 4, 5 and 7 as numbers, 1 and 3 as text, 6 unread; an
            // entry that is not a String throws ClassCastException.
            activity.runOnUiThread(() -> AppHelper.openChapter(activity.appContext, "Main",
                    AppHelper.toInt(1, (String) daily.get(0)), (String) daily.get(1), (String) daily.get(3),
                    AppHelper.toInt(1, (String) daily.get(4)), AppHelper.toInt(1, (String) daily.get(5)),
                    AppHelper.toInt(1, (String) daily.get(2)), AppHelper.toInt(0, (String) daily.get(7))));
        }
    }
}
