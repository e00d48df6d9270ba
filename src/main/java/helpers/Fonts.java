package helpers;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's preference store. Every accessor returns the one "BiblePreferences" file that the
 * screens also open by name, so a value written through one reaches all readers.
 */
public final class Fonts {

    public static final String PREFS_NAME = "BiblePreferences";

    /**
     * volatile so the context set by init is seen on every thread that reads the store.
     */
    private static volatile Context appContext;

    private Fonts() {
    }

    /** Initialises the store; the Application calls it first thing in onCreate. */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /** Null until {@link #init(Context)} has run; callers handle null. */
    public static SharedPreferences getPreferences() {
        Context context = appContext;
        // Every call opens the same private file by name, so all the aliases below return one
        // store. Before init this returns null.
        return context == null ? null : context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static SharedPreferences create() {
        return getPreferences();
    }

    public static SharedPreferences getInstance() {
        return getPreferences();
    }

    public static SharedPreferences defaultPrefs() {
        return getPreferences();
    }

    /** The audio settings (pref_audio_*) live in the same file, where the reader screens look for them. */
    public static SharedPreferences getAudioPreferences() {
        return getPreferences();
    }
}
