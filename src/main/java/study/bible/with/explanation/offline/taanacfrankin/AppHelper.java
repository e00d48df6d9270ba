package study.bible.with.explanation.offline.taanacfrankin;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.util.LruCache;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import study.bible.with.explanation.offline.R;

/**
 * The app's one helper. Older screens reach it as {@code INSTANCE}, {@code instance} or
 * {@code mwhethWeathe}, the startup code as {@code wnpwcRyxv}; where callers name one method
 * differently, the other names hand on to the one that does the work.
 */
public final class AppHelper {

    public static final String PREFS_NAME = "BiblePreferences";

    public static final AppHelper INSTANCE = new AppHelper();
    public static final AppHelper instance = INSTANCE;
    public static final AppHelper mwhethWeathe = INSTANCE;
    public static final AppHelper wnpwcRyxv = INSTANCE;

    // Colours resolved by name; cleared by the application on a configuration change.
    public final Map<String, Integer> d = new HashMap<>();

    // Decoded images (backgrounds); the application evicts it when memory runs low.
    public static final LruCache<Integer, android.graphics.Bitmap> t = new LruCache<>(8);

    private static final Set<String> EEA_COUNTRIES = new HashSet<>(Arrays.asList(
            "at", "be", "bg", "hr", "cy", "cz", "dk", "ee", "fi", "fr", "de", "gr", "hu", "ie", "it", "lv",
            "lt", "lu", "mt", "nl", "pl", "pt", "ro", "sk", "si", "es", "se", "is", "li", "no", "gb", "ch"));

    private static final Random random = new Random();
    private static Toast lastToast;

    private AppHelper() {
    }

    // The application context that EldersTbzpn keeps from attachBaseContext.
    private static Context appContext() {
        try {
            return (Context) Class.forName("study.bible.with.explanation.offline.EldersTbzpn")
                    .getField("appContext").get(null);
        } catch (ReflectiveOperationException | LinkageError e) {
            return null;
        }
    }

    // ---- preferences ----

    public static SharedPreferences getPreferences() {
        Context context = appContext();
        return context == null ? null : context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static SharedPreferences getPrefs() {
        return getPreferences();
    }

    public static SharedPreferences d() {
        return getPreferences();
    }

    public static void putString(SharedPreferences prefs, String value, String key) {
        prefs.edit().putString(key, value).apply();
    }

    // ---- numbers ----

    public static int parseIntOr(int fallback, String value) {
        if (value == null) return fallback;
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    public static int toInt(int fallback, String value) {
        return parseIntOr(fallback, value);
    }

    public static int m(int fallback, String value) {
        return parseIntOr(fallback, value);
    }

    // ---- hidden strings: nothing is decoded (see README) ----

    public String decrypt(String encoded, String key) {
        return null;
    }

    public static String deriveKey(String material) {
        return null;
    }

    public String getKeyMaterial() {
        return null;
    }

    // ---- files ----

    public static File getFile(String dir, String name, String extension) {
        return new File(dir, name + "." + extension);
    }

    public static boolean fileExists(String dir, String name, String extension) {
        return getFile(dir, name, extension).exists();
    }

    public static void delete(File file) {
        if (file != null && file.exists()) file.delete();
    }

    public static String readText(File file) {
        if (file == null || !file.exists()) return "";
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
            return out.toString(StandardCharsets.UTF_8.name()).trim();
        } catch (IOException e) {
            logError(e);
            return "";
        }
    }

    // ---- messages, errors, locale ----

    // duration is Toast.LENGTH_SHORT/LONG; a cancellable toast is replaced by the next one.
    public static void showToast(Context context, String text, int duration, int gravity, boolean cancellable) {
        if (context == null || text == null) return;
        if (lastToast != null) {
            lastToast.cancel();
            lastToast = null;
        }
        Toast toast = Toast.makeText(context, text, duration);
        toast.setGravity(gravity, 0, 0);
        toast.show();
        if (cancellable) lastToast = toast;
    }

    public static void logError(Throwable throwable) {
        Log.e("AppHelper", String.valueOf(throwable), throwable);
    }

    public static Locale getLocale(Context context) {
        return context.getResources().getConfiguration().getLocales().get(0);
    }

    // Whether the user is in the EEA or the UK, where ads need consent first.
    public static boolean n0(Context context) {
        String country = null;
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            country = tm.getSimCountryIso();
            if (country == null || country.isEmpty()) country = tm.getNetworkCountryIso();
        }
        if (country == null || country.isEmpty()) country = Locale.getDefault().getCountry();
        return EEA_COUNTRIES.contains(country.toLowerCase(Locale.ROOT));
    }

    // ---- notifications ----

    public static int getNotificationIcon() {
        return R.drawable.ic_notification;
    }

    // One of the array's texts, picked at random so repeated notifications vary.
    public static String getArrayString(int arrayRes, Context context) {
        String[] items = context.getResources().getStringArray(arrayRes);
        return items.length == 0 ? "" : items[random.nextInt(items.length)];
    }
}
