package helpers;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;

import study.bible.with.explanation.offline.R;

/** Whether the chosen edition's data is on the device. */
public final class AssetHelper {

    private AssetHelper() {
    }

    /**
     * The edition stored under "bfdtnuAbiram" is installed when it is the default one, which comes
     * with the app, or when its descriptor "<package>.<edition>.txt" (read by
     * RealmManager.switchEdition) is in the files folder. Nothing is fetched here, whatever the
     * flag (AlarmReceiver passes false).
     */
    public static boolean isLanguageInstalled(Context context, SharedPreferences prefs, boolean fetch) {
        // The edition that ships with the app needs no file, so it always counts as installed.
        String defaultEdition = context.getString(R.string.pctfeBerii);
        String edition = prefs.getString("bfdtnuAbiram", defaultEdition);
        // Any other edition counts only once its descriptor file exists; the fetch flag is never
        // read.
        return edition.equals(defaultEdition)
                || new File(context.getFilesDir(), context.getPackageName() + "." + edition + ".txt").exists();
    }
}
