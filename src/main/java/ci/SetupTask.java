package ci;

import android.content.SharedPreferences;

import io.realm.Realm;

import study.bible.with.explanation.offline.EldersTbzpn;
import study.bible.with.explanation.offline.follyoda.TrespasServa;

/**
 * The first-run setup (case 0, the only one), run off the main thread: creates the user database.
 * On success the setup is stored as done ("fdaubedMake"), marked done for this process
 * (setupDone) and the screen closes, so the splash goes on; otherwise the screen reports the
 * failure.
 */
public class SetupTask implements Runnable {
    public final TrespasServa activity;
    public final int type;

    public SetupTask(TrespasServa activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void run() {
        // Opening the "user" Realm is the whole setup. It is closed at once, as nothing is read
        // from it.
        Realm realm = EldersTbzpn.getRealm("user");
        if (realm == null) {
            activity.reportDbFailure("the user database could not be opened");
            return;
        }
        realm.close();
        SharedPreferences prefs = activity.prefs;
        if (prefs != null) {
            // Stored so the setup counts as done beyond this process.
            prefs.edit().putBoolean("fdaubedMake", true).apply();
        }
        // This is set before finish is posted, so the splash's poll sees it on its next try.
        EldersTbzpn.setupDone = true;
        // This runs off the main thread, so finish goes through the main handler.
        activity.mainHandler.post(activity::finish);
    }
}
