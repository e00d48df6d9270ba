/*
 * Gathers static services for the whole app. Most state lives in the one "BiblePreferences" file
 * under fixed keys that the splash, the home screen and the alarms also read and write. Screens
 * are reached by class names resolved under the app package, and alarms, sharing, image saving,
 * colours, fonts, windows, dialogs and the launcher shortcut all build on those two mechanisms.
 * The in-memory state is small: the colour and typeface caches, the last cancellable toast, the
 * weakly held active activity and the once-per-run upgrade flag. Preference access without a
 * Context depends on EldersTbzpn.appContext having been set and returns null before that.
 */
package study.bible.with.explanation.offline.taanacfrankin;

import android.Manifest;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.LruCache;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EdgeEffect;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;
import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.snackbar.Snackbar;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Currency;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import io.realm.Realm;

import helpers.PlaybackService;

import study.bible.with.explanation.offline.EldersTbzpn;
import study.bible.with.explanation.offline.R;
import study.bible.with.explanation.offline.easrnsgoc.FatheRakem;

/**
 * The app's one helper. Screens reach it as {@code INSTANCE} or {@code instance}; where callers name
 * one method differently, the other names hand on to the one that does the work.
 */
public final class AppHelper {

    /**
     * The one preferences file; every getPreferences variant opens it and ignores any name passed
     * in.
     */
    public static final String PREFS_NAME = "BiblePreferences";
    /**
     * Prefix joined to relative class names, so "receivers.IconInstallReceiver" becomes a full
     * class name under the app package; the trailing dot makes that join work.
     */
    private static final String APP_PACKAGE = "study.bible.with.explanation.offline.";

    /**
     * Both names point to one object; its only instance state is colorCache, which getColorByName
     * reaches through INSTANCE.
     */
    public static final AppHelper INSTANCE = new AppHelper();
    public static final AppHelper instance = INSTANCE;

    // Resource colours resolved by name; the application clears it on a configuration change
    // (night mode changes the resources).
    public final Map<String, Integer> colorCache = new HashMap<>();

    // Typefaces loaded from assets; the application evicts it when memory runs low.
    public static final LruCache<String, Typeface> typefaceCache = new LruCache<>(8);

    // Written by the home screen once it has been drawn.
    public static int loadedClassCount;

    // Auto-start settings screens of vendors whose systems stop background alarms.
    public static final List<Intent> chineseIntents = Arrays.asList(
            new Intent().setComponent(new ComponentName("com.miui.securitycenter",
                    "com.miui.permcenter.autostart.AutoStartManagementActivity")),
            new Intent().setComponent(new ComponentName("com.huawei.systemmanager",
                    "com.huawei.systemmanager.optimize.process.ProtectActivity")),
            new Intent().setComponent(new ComponentName("com.coloros.safecenter",
                    "com.coloros.safecenter.permission.startup.StartupAppListActivity")),
            new Intent().setComponent(new ComponentName("com.vivo.permissionmanager",
                    "com.vivo.permissionmanager.activity.BgStartUpManagerActivity")),
            new Intent().setComponent(new ComponentName("com.letv.android.letvsafe",
                    "com.letv.android.letvsafe.AutobootManageActivity")));

    /**
     * Lower-case two-letter country codes; isInEea lowers the found code with Locale.ROOT before
     * testing membership.
     */
    private static final Set<String> EEA_COUNTRIES = new HashSet<>(Arrays.asList(
            "at", "be", "bg", "hr", "cy", "cz", "dk", "ee", "fi", "fr", "de", "gr", "hu", "ie", "it", "lv",
            "lt", "lu", "mt", "nl", "pl", "pt", "ro", "sk", "si", "es", "se", "is", "li", "no", "gb", "ch"));

    // Mark numbers stored with a verse: index + 1 (0 means no mark).
    private static final String[] MARK_COLORS = {"SoftGray", "SoftBlue", "SoftPink", "SoftSkyblue",
            "SoftMarineblue", "SoftYellow", "SoftOrange", "SoftViolet", "SoftGreen", "SoftBrown"};

    /**
     * Hour 8 and minute 0. scheduleAlarm uses the hour as its fallback, and getDefaultTime hands
     * out a copy of this array.
     */
    private static final int[] DEFAULT_VERSE_TIME = {8, 0};

    /**
     * Shared by randomInt, getRandomBackground and getArrayString.
     */
    private static final Random random = new Random();
    /**
     * Holds only a toast shown as cancellable; showToast cancels whatever it holds before it shows
     * the next one.
     */
    private static Toast lastToast;
    /**
     * Held weakly so that a closed screen can still be collected; setActive clears it only when
     * that same activity leaves.
     */
    private static WeakReference<Activity> activeActivity;
    /**
     * Static, so it resets only when the process starts again; showUpgradeDialog sets it before it
     * shows the offer.
     */
    private static boolean upgradeOffered;

    private AppHelper() {
    }

    // The application context that EldersTbzpn keeps from attachBaseContext.
    private static Context appContext() {
        // Null until EldersTbzpn has stored it, which is why the Context-free helpers check for
        // null.
        return EldersTbzpn.appContext;
    }

    /**
     * className is relative to the app package, as in "follyoda.KnowestHebro". Starting an
     * activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK, so the flag is added
     * then.
     */
    private static Intent screenIntent(Context context, String className) {
        Intent intent = new Intent().setClassName(context, APP_PACKAGE + className);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    // ---- preferences ----

    public static SharedPreferences getPreferences() {
        // Returns null rather than throwing when the application context is not yet known;
        // TokenRegistrar checks for exactly that.
        Context context = appContext();
        return context == null ? null : context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static SharedPreferences getPrefs() {
        return getPreferences();
    }

    // Every screen shares the one preferences file, whatever name it asks for.
    public static SharedPreferences getPreferences(Context context, String name) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static SharedPreferences getPrefs(Context context, String name) {
        return getPreferences(context, name);
    }

    public static SharedPreferences openPreferences(Context context, String name) {
        return getPreferences(context, name);
    }

    /**
     * The argument order is value then key, the reverse of SharedPreferences.Editor.putString;
     * apply writes in the background.
     */
    public static void putString(SharedPreferences prefs, String value, String key) {
        prefs.edit().putString(key, value).apply();
    }

    // The edition read when none is stored under "bfdtnuAbiram".
    public static String getDefaultVersion() {
        Context context = appContext();
        return context == null ? null : context.getString(R.string.pctfeBerii);
    }

    /**
     * Hands the lookup to PlaybackService.INSTANCE; nothing is added here.
     */
    public static FatheRakem getBook(int book, Context context) {
        return PlaybackService.INSTANCE.getBook(book, context);
    }

    // The daily verse entry stored under key ("esjrwgEptb"), in the order its readers take it; an empty or
    // missing value gives an empty list.
    public static ArrayList<String> loadStringList(Context context, String key) {
        // Splits on '|' with no limit, so trailing empty fields are dropped. A stored "" becomes
        // one empty part, fewer than eight, and gives an empty list. An alarm entry ending in
        // "|again" has nine parts, and dailyParts reads only the first eight.
        return dailyParts(getPreferences(context, null).getString(key, "").split("\\|"));
    }

    public static ArrayList<String> loadList(Context context, String key) {
        return loadStringList(context, key);
    }

    public static ArrayList<String> loadDailyParts(Context context, String key) {
        return loadStringList(context, key);
    }

    /**
     * The limit of 8 keeps every '|' after the seventh inside the last part, so "…|text|again"
     * gives a text of "text|again". The limit also keeps trailing empty fields.
     */
    public static ArrayList<String> getDailyVerse(Context context) {
        return dailyParts(getPreferences(context, null).getString("dailyVerse", "").split("\\|", 8));
    }

    // A daily entry holds bookId|bookLabel|chapter|verse|background|chapterCount|bookName|text (the alarm's
    // adds |again); the list is chapterCount, text, bookId, bookName, verse, chapter, verseId, background.
    private static ArrayList<String> dailyParts(String[] f) {
        ArrayList<String> list = new ArrayList<>();
        // For example, "1|Gen|3|5|2|50|Genesis|text" gives [50, text, 1, Genesis, 5, 3, 0, 2]. The
        // book label in f[1] is skipped, and verseId is always "0".
        if (f.length >= 8) list.addAll(Arrays.asList(f[5], f[7], f[0], f[6], f[3], f[2], "0", f[4]));
        return list;
    }

    // The chapter last read in a book, as stored under "last" + book name.
    public static String getLastChapter(Context context, String bookName) {
        // Null when nothing has been stored for that book name.
        return getPreferences(context, null).getString("last" + bookName, null);
    }

    public static String getSavedChapter(Context context, String bookName) {
        return getLastChapter(context, bookName);
    }

    // ---- numbers and time ----

    public static int parseIntOr(int fallback, String value) {
        // Trims first, so " 12 " gives 12. Null, "", "12a" or a number beyond the int range all
        // give the fallback.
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

    public static int parseInt(int fallback, String value) {
        return parseIntOr(fallback, value);
    }

    public static int parseIntOrDefault(int fallback, String value) {
        return parseIntOr(fallback, value);
    }

    /**
     * Both ends are inclusive, so randomInt(1, 3) draws nextInt(3) and returns 1, 2 or 3. With max
     * below min the bound is not positive and nextInt throws IllegalArgumentException.
     */
    public static int randomInt(int min, int max) {
        return min + random.nextInt(max - min + 1);
    }

    /**
     * True while fewer than the given minutes have passed since time, in epoch milliseconds; a
     * time in the future also counts as within. The product is taken in long.
     */
    public static boolean isWithinMinutes(int minutes, long time) {
        return System.currentTimeMillis() - time < minutes * 60000L;
    }

    public static boolean isRecent(int minutes, long time) {
        return isWithinMinutes(minutes, time);
    }

    public static boolean isWithinHours(int hours, long time) {
        // hours * 60 is taken in int before the call, so 2 hours becomes 120 minutes.
        return isWithinMinutes(hours * 60, time);
    }

    public static int dpToPx(Context context, float dp) {
        // Multiplies by the display density and rounds; 16 dp at density 2.75 is 44.0, which gives
        // 44.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    public static int dpToPx(Context context, int dp) {
        return dpToPx(context, (float) dp);
    }

    public static int pxToDp(Context context, int px) {
        // Divides by density and rounds, so 100 px at density 3 gives 33.
        return Math.round(px / context.getResources().getDisplayMetrics().density);
    }

    // Long verses get a smaller size so the whole text fits the image.
    public static float getFontSize(int baseSize, String text) {
        // The bands are tested from the longest down, so a 300-character verse with base 18 gets
        // 14. A null text counts as length 0 and keeps the base size.
        int length = text == null ? 0 : text.length();
        if (length > 400) return baseSize - 6;
        if (length > 250) return baseSize - 4;
        if (length > 120) return baseSize - 2;
        return baseSize;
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

    // Text of the shipped data is shown as it is stored, whatever variant is named.
    public static String convertText(String text, String variant) {
        return text;
    }

    public static String formatTitle(String text, String variant) {
        return convertText(text, variant);
    }

    public static String formatBookName(String text, String variant) {
        return convertText(text, variant);
    }

    // The text variant kept under "pazgbreastQjkvh" is the device language.
    public static Locale collectState() {
        return Locale.getDefault();
    }

    public static String encodeState(Locale locale) {
        // Gives a BCP 47 tag such as "en-US", the form in which the text variant is kept.
        return locale.toLanguageTag();
    }

    // Body of the remote-config request: which app, which version, which language.
    public static JSONObject buildRequest(Context context) {
        // The version is the integer versionCode, 0 if the package is not found. A JSONException
        // from put is only logged, and the object comes back with the keys put before the failure.
        JSONObject request = new JSONObject();
        try {
            request.put("package", context.getPackageName());
            request.put("version", getAppVersion(context));
            request.put("lang", Locale.getDefault().getLanguage());
        } catch (JSONException e) {
            logError(e);
        }
        return request;
    }

    public static String encodeRequest(JSONObject request) {
        return request.toString();
    }

    // ---- files ----

    public static File getFile(String dir, String name, String extension) {
        // Joins name and extension with a dot, so ("d", "a", "txt") gives d/a.txt. A null dir
        // makes the path just the file name.
        return new File(dir, name + "." + extension);
    }

    public static boolean fileExists(String dir, String name, String extension) {
        return getFile(dir, name, extension).exists();
    }

    public static void delete(File file) {
        // A null or missing file is skipped, and nothing is returned whether or not delete
        // succeeds.
        if (file != null && file.exists()) file.delete();
    }

    public static String readText(File file) {
        // A null or missing file, or a read error, gives "". A file that is read is decoded as
        // UTF-8 in 4 KB chunks and trimmed.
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

    // ---- messages, errors, locale, device ----

    // duration is Toast.LENGTH_SHORT/LONG; a cancellable toast is replaced by the next one.
    public static void showToast(Context context, String text, int duration, int gravity, boolean cancellable) {
        // A null context or text shows nothing. Any toast kept from an earlier cancellable call is
        // cancelled first, whether or not this one is cancellable.
        if (context == null || text == null) return;
        if (lastToast != null) {
            lastToast.cancel();
            lastToast = null;
        }
        Toast toast = Toast.makeText(context, text, duration);
        toast.setGravity(gravity, 0, 0);
        toast.show();
        // Only a cancellable toast is remembered, so a non-cancellable one is not cut short by the
        // next call.
        if (cancellable) lastToast = toast;
    }

    public static void showMessage(Context context, ViewGroup root, String text, String duration, int kind) {
        // With no root view, a bottom toast stands in for the snackbar. Duration "LONG" means
        // long, and any other value, null included, means short.
        if (root == null) {
            showToast(context, text, "LONG".equals(duration) ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT, Gravity.BOTTOM, true);
            return;
        }
        Snackbar.make(root, text, "LONG".equals(duration) ? Snackbar.LENGTH_LONG : Snackbar.LENGTH_SHORT).show();
    }

    public static void showSnackbar(Context context, ViewGroup root, String text, String duration, int kind) {
        showMessage(context, root, text, duration, kind);
    }

    public static void showProgress(Context context) {
        // Shares the cancellable toast slot, so the next showToast call cancels this loading
        // message.
        showToast(context, context.getString(R.string.helper_loading), Toast.LENGTH_SHORT, Gravity.CENTER, true);
    }

    public static void logError(Throwable throwable) {
        // String.valueOf keeps a null throwable from throwing here; the message is the throwable's
        // toString.
        Log.e("AppHelper", String.valueOf(throwable), throwable);
    }

    public static Locale getLocale(Context context) {
        // The first entry of the configuration's locale list is the user's top choice.
        return context.getResources().getConfiguration().getLocales().get(0);
    }

    // Whether the user is in the EEA or the UK, where ads need consent first.
    public static boolean isInEea(Context context) {
        // Takes the first non-empty code among the SIM country, the network country and the
        // default locale's country. An empty SIM code with a network code of "de" matches. An
        // empty final code is not in the set and gives false.
        String country = null;
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            country = tm.getSimCountryIso();
            if (country == null || country.isEmpty()) country = tm.getNetworkCountryIso();
        }
        if (country == null || country.isEmpty()) country = Locale.getDefault().getCountry();
        return EEA_COUNTRIES.contains(country.toLowerCase(Locale.ROOT));
    }

    public static int getAppVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * False when there is no connectivity service, no active network, or a network that is not
     * connected.
     */
    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable(Context context) {
        return isOnline(context);
    }

    /**
     * The ads switch, network use and page progress all follow this same connectivity test.
     */
    public static boolean areAdsEnabled(Context context) {
        return isOnline(context);
    }

    public static boolean canUseNetwork(Context context) {
        return isOnline(context);
    }

    // A page loads, with its progress shown, only when online.
    public static boolean showsProgress(Context context) {
        return isOnline(context);
    }

    /**
     * Only NameNotFoundException counts as absent; any package the package manager returns,
     * enabled or not, counts as installed.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isWhatsAppInstalled(Context context) {
        return isPackageInstalled(context, "com.whatsapp");
    }

    public static boolean isWhatsappInstalled(Context context) {
        return isWhatsAppInstalled(context);
    }

    public static boolean isWhatsAppAvailable(Context context) {
        return isWhatsAppInstalled(context);
    }

    public static boolean isWhatsappAvailable(Context context) {
        return isWhatsAppInstalled(context);
    }

    public static boolean hasWhatsapp(Context context) {
        return isWhatsAppInstalled(context);
    }

    public static boolean isInstagramAvailable(Context context) {
        return isPackageInstalled(context, "com.instagram.android");
    }

    public static boolean isFacebookAvailable(Context context) {
        // True if any one of the four package names is installed.
        return isPackageInstalled(context, "com.facebook.katana") || isPackageInstalled(context, "com.facebook.orca")
                || isPackageInstalled(context, "com.facebook.android") || isPackageInstalled(context, "com.facebook.lite");
    }

    public static boolean canShowFacebookAds(Context context) {
        return isFacebookAvailable(context);
    }

    public static boolean isXiaomiDevice() {
        // Compares the maker name case-insensitively with the one literal here.
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    // Android offers no way to read a vendor's auto-start setting, so it is never known as granted.
    public static boolean hasChinesePermission(Context context) {
        return false;
    }

    public static boolean hasXiaomiPermission(Context context) {
        return false;
    }

    // Drawing over other apps is a runtime permission from Android 6.
    public static boolean needsOverlayPermission(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean needsInstallReferrer(Context context) {
        // True until any value has been stored under "installReferer", whatever its type.
        return !getPreferences(context, null).contains("installReferer");
    }

    // The verse is read aloud; with the media volume at zero nothing would be heard.
    public static boolean isTtsWarningNeeded(Context context) {
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // No audio service gives false, so then no warning is shown.
        return audio != null && audio.getStreamVolume(AudioManager.STREAM_MUSIC) == 0;
    }

    // The phone state is only readable with its permission.
    public static boolean shouldHandleCall(Context context) {
        // Reports only whether the permission is granted, not whether a call is in progress.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED;
    }

    // ---- remote configuration (stored by the splash screen) ----

    private static String featureKey(String feature) {
        // Any feature other than "vid", null included, maps to the "store" key.
        return "vid".equals(feature) ? "video" : "store";
    }

    public static boolean isEnabled(Context context, String feature) {
        // On only when the stored int is exactly 1; a missing key reads 0, which is off.
        return getPreferences(context, null).getInt(featureKey(feature), 0) == 1;
    }

    public static boolean isFeatureEnabled(Context context, String feature) {
        return isEnabled(context, feature);
    }

    public static boolean isFeatureAvailable(Context context, String feature) {
        return isEnabled(context, feature);
    }

    public static boolean hasFeature(Context context, String feature) {
        return isEnabled(context, feature);
    }

    public static boolean isMenuEnabled(Context context, String feature) {
        return isEnabled(context, feature);
    }

    public static int getAdVariant(Context context) {
        // 0 until the splash has stored a value.
        return getPreferences(context, null).getInt("nat", 0);
    }

    public static int getBannerType(Context context) {
        return getAdVariant(context);
    }

    public static int getNativeAdMode(Context context) {
        return getPreferences(context, null).getInt("natives", 0);
    }

    public static int getNativeAdType(Context context) {
        return getNativeAdMode(context);
    }

    // A banner as wide as the screen.
    public static AdSize getAdSize(Context context, Activity activity) {
        // The width in dp is the pixel width divided by density, truncated, so 1080 px at density
        // 2.75 gives 392.
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, (int) (metrics.widthPixels / metrics.density));
    }

    // Puts the ad's texts into the frame's views ad_headline, ad_body (only when withBody) and
    // ad_call_to_action.
    public static void populateNativeAdView(NativeAd ad, NativeAdView adView, boolean withBody) {
        // Each view is looked up by id and skipped if the layout lacks it. The body is still
        // filled and registered when it is hidden. setNativeAd comes last, after the asset views
        // are registered.
        TextView headline = adView.findViewById(R.id.ad_headline);
        TextView body = adView.findViewById(R.id.ad_body);
        TextView action = adView.findViewById(R.id.ad_call_to_action);
        if (headline != null) {
            headline.setText(ad.getHeadline());
            adView.setHeadlineView(headline);
        }
        if (body != null) {
            body.setText(ad.getBody());
            body.setVisibility(withBody ? View.VISIBLE : View.GONE);
            adView.setBodyView(body);
        }
        if (action != null) {
            action.setText(ad.getCallToAction());
            adView.setCallToActionView(action);
        }
        adView.setNativeAd(ad);
    }

    public static void populateAdView(NativeAd ad, NativeAdView adView, boolean withBody) {
        populateNativeAdView(ad, adView, withBody);
    }

    public static int getShortcutState(Context context) {
        // 0 when nothing is stored; installShortcut copies this value into "ShorcutInstalled".
        return getPreferences(context, null).getInt("shortcut", 0);
    }

    // ---- app state ----

    // An exit the user asked for; screens still open close themselves (see shouldClose).
    public static void setRunning(Context context, boolean running) {
        // Stored inverted: running false writes isExitApp true, which is the value shouldClose
        // reads.
        getPreferences(context, null).edit().putBoolean("isExitApp", !running).apply();
    }

    public static void resetSession(Context context, boolean running) {
        setRunning(context, running);
    }

    public static boolean shouldClose(Activity activity) {
        // False until setRunning has written the flag.
        return getPreferences(activity, null).getBoolean("isExitApp", false);
    }

    public static void setActive(boolean active, Activity activity) {
        // When a different activity from the one held deactivates, the reference stays, so a late
        // pause of an older screen does not clear a newer one.
        if (active) {
            activeActivity = new WeakReference<>(activity);
        } else if (activeActivity != null && activeActivity.get() == activity) {
            activeActivity = null;
        }
    }

    public static void setActivityActive(boolean active, Activity activity) {
        setActive(active, activity);
    }

    public static void setOpenedFromCall(Context context, boolean fromCall) {
        getPreferences(context, null).edit().putBoolean("openedFromCall", fromCall).apply();
    }

    // The daily notification needs its alarm; it is armed again when missing.
    public static void checkNotification(Context context) {
        // isReminderScheduled only looks for the pending intent, so this arms the alarm only when
        // none exists and leaves an existing one's timing alone.
        if (!isReminderScheduled(context)) scheduleReminders(context);
    }

    // Nothing in the tree tells what these start-up steps set up; they do nothing.
    public static void initialize(Context context) {
    }

    public static void setUp(Context context) {
    }

    public static void register(Application application) {
    }

    public static void initConfig(Context context) {
    }

    public static void runFirstSetup(Context context) {
    }

    public static void runSecondSetup(Context context) {
    }

    public static void prepareData(Context context) {
    }

    public static void initAds(Context context) {
    }

    public static void initAnalytics(Context context) {
    }

    public static void prepare(Context context) {
    }

    // Called before a Realm is closed; there is nothing to release first.
    public static void onRealmClosing() {
    }

    public static void prepareRealmClose() {
        onRealmClosing();
    }

    public static void closeRealm(Realm realm) {
        // Skips a null or already closed Realm, so a second call does nothing.
        if (realm != null && !realm.isClosed()) realm.close();
    }

    // ---- navigation ----

    public static void launch(Activity activity, Intent intent) {
        // A missing target is logged instead of ending the screen; other exceptions still reach
        // the caller.
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            logError(e);
        }
    }

    public static void openIntent(Activity activity, Intent intent) {
        launch(activity, intent);
    }

    public static void startActivitySafely(Activity activity, Intent intent) {
        launch(activity, intent);
    }

    public static void startActivityWith(Activity activity, Intent intent) {
        launch(activity, intent);
    }

    public static void close(Activity activity) {
        activity.finish();
    }

    public static void runPendingAction(Activity activity) {
        close(activity);
    }

    public static void finishActivity(Activity activity) {
        close(activity);
    }

    // The splash hands over to the home screen when the app comes back from the background.
    public static void handleReturn(Activity activity, String from) {
        // CLEAR_TOP with SINGLE_TOP brings an existing instance forward with the new "euioJgyk"
        // extra instead of stacking a second one. The caller then finishes.
        Intent intent = screenIntent(activity, "UghxoConsid");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("euioJgyk", from);
        launch(activity, intent);
        close(activity);
    }

    // A launcher shortcut carries an action; the splash takes it as its "Action" extra, as from a
    // notification.
    public static void open(Context context, String action, String from) {
        // Unlike launch, this start is not wrapped, so a missing target throws. From a
        // non-activity context, screenIntent has already added NEW_TASK.
        Intent intent = screenIntent(context, "follyoda.KnowestHebro");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("Action", action);
        context.startActivity(intent);
    }

    public static void onAppReturned(Activity activity, String from) {
        // Passes the origin under "Ref", adds no flags beyond screenIntent's, and finishes the
        // caller; MessengLevites passes "IntroActivity".
        Intent intent = screenIntent(activity, "WithoutTurned");
        intent.putExtra("Ref", from);
        launch(activity, intent);
        close(activity);
    }

    // Opens the verse screen of the older version at a verse.
    public static void openChapter(Context context, String bookName, int chapter, int bookId, int verse,
                                   int chapterCount, int daily) {
        // In the signature, chapter comes before bookId while the extras are written book first,
        // so callers must keep the argument order in mind.
        Intent intent = screenIntent(context, "outwardblinde.BrethreVcezn");
        intent.putExtra("Book", bookId);
        intent.putExtra("Chap", chapter);
        intent.putExtra("Ver", verse);
        intent.putExtra("ChapQuant", chapterCount);
        intent.putExtra("BookName", bookName);
        intent.putExtra("Daily", daily);
        context.startActivity(intent);
    }

    public static void openVerse(Context context, String bookName, int chapter, int bookId, int verse,
                                 int chapterCount, int daily) {
        openChapter(context, bookName, chapter, bookId, verse, chapterCount, daily);
    }

    // Opens the verse-image screen with one verse.
    public static void shareAsImage(Context context, String from, int chapterCount, String text, String bookName,
                                    int verse, int chapter, int bookId, int background) {
        // The argument order (from, chapterCount, text, bookName, verse, chapter, bookId,
        // background) is repeated by the two forwarding overloads below and must stay the same in
        // all three.
        Intent intent = screenIntent(context, "follyoda.IndeedPrince");
        intent.putExtra("euioJgyk", from);
        intent.putExtra("ChapQuant", chapterCount);
        intent.putExtra("v_text", text);
        intent.putExtra("b_name", bookName);
        intent.putExtra("v_number", verse);
        intent.putExtra("c_number", chapter);
        intent.putExtra("b_id", bookId);
        intent.putExtra("imgBg", background);
        context.startActivity(intent);
    }

    /**
     * Shares its name with the seven-argument openChapter, but the nine-parameter list with a
     * String second argument selects this overload, which opens the verse-image screen instead.
     */
    public static void openChapter(Context context, String from, int chapterCount, String text, String bookName,
                                   int verse, int chapter, int bookId, int background) {
        shareAsImage(context, from, chapterCount, text, bookName, verse, chapter, bookId, background);
    }

    public static void openDailyChapter(Context context, String from, int chapterCount, String text, String bookName,
                                        int verse, int chapter, int bookId, int background) {
        shareAsImage(context, from, chapterCount, text, bookName, verse, chapter, bookId, background);
    }

    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            logError(e);
        }
    }

    // "str" opens the store page, "vid" the video page.
    public static void openSection(Context context, String feature) {
        // Any value other than "vid", "str" and null included, opens the store URL resource.
        openUrl(context, context.getString("vid".equals(feature) ? R.string.helper_video_url : R.string.helper_store_url));
    }

    public static void openMedia(Context context, String feature) {
        openSection(context, feature);
    }

    public static void openLink(Context context, String feature) {
        openSection(context, feature);
    }

    public static void openFeature(Context context, String feature) {
        openSection(context, feature);
    }

    public static void openMenuLink(Context context, String feature) {
        openSection(context, feature);
    }

    public static void rateApp(Context context) {
        // Tries the market: scheme first. When no app handles it, openUrl opens the web store page
        // and logs if that also finds no handler.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            openUrl(context, "https://play.google.com/store/apps/details?id=" + context.getPackageName());
        }
    }

    public static void openRateUs(Context context) {
        rateApp(context);
    }

    // Mode 1 is day, 2 is night (AppCompatDelegate's own numbers); the choice is kept as modType.
    public static void toggleNightMode(Context context, int modType, String screen) {
        // Flips the mode it is given: 1 gives 2, and any other value gives 1. The new mode is
        // stored before setDefaultNightMode, which may recreate started activities.
        int newMode = modType == 1 ? 2 : 1;
        getPreferences(context, null).edit().putInt("modType", newMode).apply();
        AppCompatDelegate.setDefaultNightMode(newMode);
    }

    public static void changeTheme(Context context, int modType, String screen) {
        toggleNightMode(context, modType, screen);
    }

    public static void openModSheet(Context context, int modType, String screen) {
        toggleNightMode(context, modType, screen);
    }

    public static void refreshScreen(Activity activity) {
        // Makes the system call onPrepareOptionsMenu again, so the menu items reflect the changed
        // state.
        activity.invalidateOptionsMenu();
    }

    // ---- sharing ----

    // kind is "FB", "WA" (WhatsApp marks the reference bold) or "Other".
    public static String buildShareText(Context context, String kind, String book, String chapter, String verse,
                                        String text) {
        // Book "John", chapter "3" and verse "16" give the reference "John 3:16". "FB" returns the
        // quoted text and the reference with no link. "WA" and every other kind add two newlines,
        // the app name and a store link.
        String reference = book + " " + chapter + ":" + verse;
        if ("FB".equals(kind)) return "\"" + text + "\" " + reference;
        String link = "\n\n" + context.getString(R.string.app_name)
                + ": https://play.google.com/store/apps/details?id=" + context.getPackageName();
        if ("WA".equals(kind)) return "*" + reference + "*\n" + text + link;
        return reference + "\n" + text + link;
    }

    public static String getShareText(Context context, String kind, String book, String chapter, String verse,
                                      String text) {
        return buildShareText(context, kind, book, chapter, verse, text);
    }

    public static Bitmap getBitmapFromView(View view) {
        // Uses the view's laid-out size. An unmeasured view has 0 width or height, and Math.max
        // turns that into 1, since createBitmap throws on 0.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    // Saves the verse image to the pictures collection and returns its Uri, or null.
    public static Uri saveImage(Context context, Bitmap image, boolean shareAll, String reference, String text,
                                String name, String info, boolean jpeg) {
        // Inserts the MediaStore row first and then writes the bytes through it. A null Uri, a
        // null stream or an IOException gives null. The quality of 95 affects only JPEG.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name + (jpeg ? ".jpg" : ".png"));
        values.put(MediaStore.Images.Media.TITLE, reference);
        values.put(MediaStore.Images.Media.DESCRIPTION, text);
        values.put(MediaStore.Images.Media.MIME_TYPE, jpeg ? "image/jpeg" : "image/png");
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) return null;
        try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
            if (out == null) return null;
            image.compress(jpeg ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, 95, out);
            return uri;
        } catch (IOException e) {
            logError(e);
            return null;
        }
    }

    // ---- backgrounds of the verse images ----

    public static int getRandomBackground(Context context) {
        // Returns an index from 0 to count - 1 into helper_backgrounds, not a resource id. The
        // array is recycled after its length is read. An empty array makes nextInt(0) throw.
        TypedArray backgrounds = context.getResources().obtainTypedArray(R.array.helper_backgrounds);
        int count = backgrounds.length();
        backgrounds.recycle();
        return random.nextInt(count);
    }

    public static int getBackgroundId(Context context) {
        return getRandomBackground(context);
    }

    public static int getImageBackground(Context context) {
        return getRandomBackground(context);
    }

    public static int getImageBackgroundIndex(Context context) {
        return getRandomBackground(context);
    }

    public static int getShareImageBackground(Context context) {
        return getRandomBackground(context);
    }

    public static int pickStyle(Context context) {
        return getRandomBackground(context);
    }

    public static Drawable getBackgroundDrawable(Context context, int index) {
        TypedArray backgrounds = context.getResources().obtainTypedArray(R.array.helper_backgrounds);
        // floorMod wraps any index into range, so with 10 entries -1 gives 9 and 12 gives 2. An
        // undefined entry gives DKGRAY, and an empty array throws ArithmeticException.
        int color = backgrounds.getColor(Math.floorMod(index, backgrounds.length()), Color.DKGRAY);
        backgrounds.recycle();
        return new ColorDrawable(color);
    }

    public static Drawable loadBackground(Context context, int index) {
        return getBackgroundDrawable(context, index);
    }

    public static Bitmap toBitmap(Drawable drawable) {
        // A ColorDrawable reports no intrinsic size, so it gets 600×300. setBounds must come
        // before draw, or the drawable paints nothing at that size.
        int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : 600;
        int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : 300;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    // ---- colours ----

    // A colour by its resource name; the user's own choice, stored under the same name, wins.
    // 0 means no such colour.
    public static int getColorByName(Context context, String name) {
        // The resource colour is found once per name and cached, 0 for an unknown name included,
        // so the lookup is not repeated. The preference read is not cached, so a colour the user
        // saves applies on the next call.
        Integer color = INSTANCE.colorCache.get(name);
        if (color == null) {
            int id = context.getResources().getIdentifier(name, "color", context.getPackageName());
            color = id == 0 ? 0 : context.getColor(id);
            INSTANCE.colorCache.put(name, color);
        }
        return getPreferences(context, null).getInt(name, color);
    }

    public static int getThemeColor(Context context, String name) {
        return getColorByName(context, name);
    }

    public static int resolveColor(Context context, String name) {
        return getColorByName(context, name);
    }

    public static int getColorPref(Context context, String name) {
        return getColorByName(context, name);
    }

    /**
     * readIntPref and getInt also go through the colour lookup, so a name with no colour resource
     * gives its stored int or 0.
     */
    public static int readIntPref(Context context, String name) {
        return getColorByName(context, name);
    }

    public static int getInt(Context context, String name) {
        return getColorByName(context, name);
    }

    public static int getMarkColor(Context context, String name) {
        return getColorByName(context, name);
    }

    public static int getColorNumber(String colorName) {
        // indexOf gives -1 for an unknown or wrongly cased name, so the result is 0, meaning no
        // mark; "SoftGray" gives 1 and "SoftBrown" gives 10.
        return Arrays.asList(MARK_COLORS).indexOf(colorName) + 1;
    }

    public static int getColorId(String colorName) {
        return getColorNumber(colorName);
    }

    public static int getColorKey(String colorName) {
        return getColorNumber(colorName);
    }

    public static String getColorName(int number) {
        // The inverse of getColorNumber for 1 to 10; 0 or any number outside that range gives
        // null.
        return number >= 1 && number <= MARK_COLORS.length ? MARK_COLORS[number - 1] : null;
    }

    public static String getColorIndex(int number) {
        return getColorName(number);
    }

    public static String markColorName(int number) {
        return getColorName(number);
    }

    // ---- fonts ----

    public static String getFontKey(Context context) {
        // "default" when nothing is stored, which typefaceFor maps to the system font.
        return getPreferences(context, null).getString("pref_font_type", "default");
    }

    public static String getFontType(Context context) {
        return getFontKey(context);
    }

    public static String getThemeName(Context context) {
        return getFontKey(context);
    }

    // "default" is the system font; another name is a font in assets/fonts, or else a system
    // family ("serif", "monospace").
    public static Typeface typefaceFor(String name) {
        // Looks in the cache first, then in assets/fonts/<name>.ttf, then for a system family of
        // that name. createFromAsset throws for a missing file, and that is caught so the next
        // step runs. Before the application context is known, the asset step is skipped and the
        // system result is cached under the name. A ninth name evicts the least recently used one,
        // which then loads again.
        if (name == null || name.equals("default")) return Typeface.DEFAULT;
        Typeface typeface = typefaceCache.get(name);
        if (typeface != null) return typeface;
        Context context = appContext();
        try {
            typeface = context == null ? null : Typeface.createFromAsset(context.getAssets(), "fonts/" + name + ".ttf");
        } catch (RuntimeException e) {
            typeface = null;
        }
        if (typeface == null) typeface = Typeface.create(name, Typeface.NORMAL);
        typefaceCache.put(name, typeface);
        return typeface;
    }

    public static Typeface getTypeface(String name) {
        return typefaceFor(name);
    }

    public static Typeface loadTypeface(String name) {
        return typefaceFor(name);
    }

    public static Typeface getTypefaceByName(String name) {
        return typefaceFor(name);
    }

    public static Typeface loadTypeface(Activity activity) {
        return typefaceFor(getFontKey(activity));
    }

    public static Typeface getTypeface(Activity activity) {
        return loadTypeface(activity);
    }

    public static Typeface getTypefaceFor(Activity activity) {
        return loadTypeface(activity);
    }

    // The stored step becomes the font scale, e.g. 1.2 for step 2 (the callers build the number).
    public static void applyFontScale(Context context, Configuration configuration, float scale) {
        // Sets fontScale and scaledDensity together so sp sizes follow at once; scale 1.2 at
        // density 2 gives a scaledDensity of 2.4. Both the passed configuration and the context's
        // resources are changed in place.
        configuration.fontScale = scale;
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        metrics.scaledDensity = scale * metrics.density;
        resources.updateConfiguration(configuration, metrics);
    }

    public static void adjustFontScale(Context context, Configuration configuration, float scale) {
        applyFontScale(context, configuration, scale);
    }

    // ---- views and windows ----

    // The status bar takes the theme's dark colour.
    public static void setupWindow(Context context, Window window) {
        // A result of 0 means neither a colour resource nor a stored colour, and the status bar
        // then keeps its colour. The draw flag is needed for setStatusBarColor to take effect.
        int color = getThemeColor(context, "ewagonRahab");
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (color != 0) window.setStatusBarColor(color);
    }

    public static void styleWindow(Context context, Window window) {
        setupWindow(context, window);
    }

    public static void applyWindowStyle(Context context, Window window) {
        setupWindow(context, window);
    }

    public static void applyTheme(Context context, Window window) {
        setupWindow(context, window);
    }

    /**
     * The status bar is coloured only when the app bar's context is itself an Activity; a wrapped
     * context skips that step.
     */
    public static void styleAppBar(AppBarLayout appBar, int color, int darkColor) {
        if (appBar == null) return;
        appBar.setBackgroundColor(color);
        if (appBar.getContext() instanceof Activity) {
            ((Activity) appBar.getContext()).getWindow().setStatusBarColor(darkColor);
        }
    }

    public static void applyInsets(AppBarLayout appBar, int color, int darkColor) {
        styleAppBar(appBar, color, darkColor);
    }

    public static void applyAppBarColors(AppBarLayout appBar, int color, int darkColor) {
        styleAppBar(appBar, color, darkColor);
    }

    // The overscroll glow takes the theme colour.
    public static void styleRecycler(RecyclerView recyclerView, final int color) {
        // Every edge effect, in any direction, gets the same captured colour.
        if (recyclerView == null) return;
        recyclerView.setEdgeEffectFactory(new RecyclerView.EdgeEffectFactory() {
            @Override
            protected EdgeEffect createEdgeEffect(RecyclerView view, int direction) {
                EdgeEffect effect = new EdgeEffect(view.getContext());
                effect.setColor(color);
                return effect;
            }
        });
    }

    public static void styleList(RecyclerView recyclerView, int color) {
        styleRecycler(recyclerView, color);
    }

    public static void applyTheme(RecyclerView recyclerView, int color) {
        styleRecycler(recyclerView, color);
    }

    public static void styleRecyclerView(RecyclerView recyclerView, int color) {
        styleRecycler(recyclerView, color);
    }

    // The dialog's buttons take the theme colour.
    public static void styleDialog(Context context, Dialog dialog) {
        // Buttons exist only once the dialog is created or shown, so an earlier call finds null
        // buttons and changes nothing. The AndroidX and platform AlertDialog share no class, so
        // each type is handled separately.
        int color = getThemeColor(context, "qbzqUnbel");
        if (color == 0) return;
        if (dialog instanceof androidx.appcompat.app.AlertDialog) {
            androidx.appcompat.app.AlertDialog alert = (androidx.appcompat.app.AlertDialog) dialog;
            for (int which : new int[]{AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL}) {
                if (alert.getButton(which) != null) alert.getButton(which).setTextColor(color);
            }
        } else if (dialog instanceof AlertDialog) {
            AlertDialog alert = (AlertDialog) dialog;
            for (int which : new int[]{AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL}) {
                if (alert.getButton(which) != null) alert.getButton(which).setTextColor(color);
            }
        }
    }

    // Fades a view in (VISIBLE) or out (GONE/INVISIBLE) over the given time.
    public static void animateVisibility(final View view, final int visibility, long duration) {
        // Cancels first so that a running fade cannot finish later and override this one. A
        // fade-in starts from alpha 0. A fade-out sets the final visibility and then restores
        // alpha 1, so the next fade-in starts from a known state.
        if (view == null) return;
        view.animate().cancel();
        if (visibility == View.VISIBLE) {
            view.setAlpha(0f);
            view.setVisibility(View.VISIBLE);
            view.animate().alpha(1f).setDuration(duration).start();
        } else {
            view.animate().alpha(0f).setDuration(duration).withEndAction(() -> {
                view.setVisibility(visibility);
                view.setAlpha(1f);
            }).start();
        }
    }

    public static void animateView(View view, int duration) {
        animateVisibility(view, View.VISIBLE, duration);
    }

    // Moves a row's background from one colour to another.
    public static void animateHighlight(Context context, final View view, int fromColor, int toColor, int duration,
                                        int daily) {
        // ArgbEvaluator blends each channel separately, so red to blue passes through purple
        // rather than grey.
        if (view == null) return;
        ValueAnimator animator = ValueAnimator.ofObject(new ArgbEvaluator(), fromColor, toColor);
        animator.setDuration(duration);
        animator.addUpdateListener(a -> view.setBackgroundColor((int) a.getAnimatedValue()));
        animator.start();
    }

    public static void animateBackground(Context context, View view, int fromColor, int toColor, int duration,
                                         int daily) {
        animateHighlight(context, view, fromColor, toColor, duration, daily);
    }

    public static void animateBackgroundColor(Context context, View view, int fromColor, int toColor, int duration,
                                              int daily) {
        animateHighlight(context, view, fromColor, toColor, duration, daily);
    }

    // The row view at an adapter position, also when it is scrolled out of sight.
    public static View getVisibleView(int position, ListView list) {
        // Visible rows are children counted from the first visible position, so position 12 with
        // first 10 is child 2. For an off-screen row the adapter builds a new, detached view, and
        // changes made to it are not shown.
        int first = list.getFirstVisiblePosition();
        int last = first + list.getChildCount() - 1;
        if (position < first || position > last) {
            return list.getAdapter().getView(position, null, list);
        }
        return list.getChildAt(position - first);
    }

    public static View getViewAt(int position, ListView list) {
        return getVisibleView(position, list);
    }

    public static View getViewByPosition(int position, ListView list) {
        return getVisibleView(position, list);
    }

    // Scrolls back to the top of a reloaded list.
    public static void scrollListTo(ListView list, int duration) {
        // Goes to position 0 with no offset over the given milliseconds; a null list is skipped.
        if (list != null) list.smoothScrollToPositionFromTop(0, 0, duration);
    }

    // A full-size layer with a spinner, shown while content loads.
    public static RelativeLayout createLoadingOverlay(Context context, Activity activity) {
        // The layer fills its parent and centres a default spinner; the caller adds it to a layout
        // and removes it later.
        RelativeLayout layout = new RelativeLayout(context);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        ProgressBar progress = new ProgressBar(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        layout.addView(progress, params);
        return layout;
    }

    public static RelativeLayout createHeaderLayout(Context context, Activity activity) {
        return createLoadingOverlay(context, activity);
    }

    /**
     * The padding is given in dp, converted, and applied the same on all four sides.
     */
    public static TextView createBannerText(int paddingDp, String text, Activity activity) {
        TextView view = new TextView(activity);
        int padding = dpToPx(activity, paddingDp);
        view.setPadding(padding, padding, padding, padding);
        view.setGravity(Gravity.CENTER);
        view.setText(text);
        return view;
    }

    /**
     * With no focused view, the decor view's token is used instead; it belongs to the same window,
     * so the keyboard still closes.
     */
    public static void hideKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(focus != null ? focus.getWindowToken()
                    : activity.getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    /**
     * Focus comes first because the input method acts on the focused view. SHOW_IMPLICIT marks the
     * request as not explicitly asked for, so the system may decline it.
     */
    public static void showKeyboard(Activity activity, View view) {
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static CharSequence formatPrice(Context context, String price) {
        // Expects "amount CODE", as in "4.99 USD", which becomes "$4.99" for en-US. A missing
        // code, an unknown code or a bad number is a RuntimeException, and the input then comes
        // back unchanged.
        String[] parts = price.trim().split("\\s+");
        try {
            NumberFormat format = NumberFormat.getCurrencyInstance(getLocale(context));
            format.setCurrency(Currency.getInstance(parts[1]));
            return format.format(Double.parseDouble(parts[0]));
        } catch (RuntimeException e) {
            return price;
        }
    }

    // ---- dialogs ----

    // Asks for a rating on the store.
    public static Dialog showPlayDialog(final Context context, Activity activity) {
        // Built on the activity, which supplies the window, while the rate button uses context.
        // The dialog is returned even when the activity is finishing and it was not shown.
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.helper_rate_title)
                .setMessage(R.string.helper_rate_message)
                .setPositiveButton(R.string.helper_rate_yes, (d, w) -> rateApp(context))
                .setNegativeButton(R.string.helper_later, null)
                .create();
        if (!activity.isFinishing()) dialog.show();
        return dialog;
    }

    // "tool" (the remote "tool_prompt") asks for drawing over other apps, "dial" (the remote
    // "call_prompt") for the phone state; either opens the system page that grants it. Null when
    // the remote configuration has not turned the prompt on.
    public static Dialog showPromptDialog(final Context context, String kind) {
        // Any kind other than "tool" is treated as "dial". For "dial", or below Android 6, the
        // button opens the app's details page, because the overlay settings action exists only
        // from API 23.
        boolean tool = "tool".equals(kind);
        if (getPreferences(context, null).getInt(tool ? "tool_prompt" : "call_prompt", 0) != 1) return null;
        final Intent settings = tool && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                ? new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName()))
                : new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName()));
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setMessage(tool ? R.string.helper_tool_message : R.string.helper_dial_message)
                .setPositiveButton(R.string.helper_allow, (d, w) -> {
                    try {
                        context.startActivity(settings);
                    } catch (ActivityNotFoundException e) {
                        logError(e);
                    }
                })
                .setNegativeButton(R.string.helper_later, null)
                .create();
        // Shown unless the context is a finishing Activity; a non-activity context also reaches
        // show.
        if (!(context instanceof Activity) || !((Activity) context).isFinishing()) dialog.show();
        return dialog;
    }

    public static Dialog showToolDialog(Context context, String kind) {
        return showPromptDialog(context, kind);
    }

    // Offers the purchase that removes ads, once per run of the app.
    public static void showUpgradeDialog(final Context context, Activity activity) {
        // The flag is set before the dialog shows, so a finishing activity does not use up the one
        // offer, but a dismissed dialog does.
        if (upgradeOffered || activity.isFinishing()) return;
        upgradeOffered = true;
        new AlertDialog.Builder(activity)
                .setMessage(R.string.helper_upgrade_message)
                .setPositiveButton(R.string.helper_upgrade_yes,
                        (d, w) -> context.startActivity(screenIntent(context, "screens.SubscriptionActivity")))
                .setNegativeButton(R.string.helper_later, null)
                .show();
    }

    // The exit the user confirmed: the app is marked as not running and its screens close.
    public static void showExitPrompt(int exitCount, Context context, Activity activity) {
        // The exit flag is written first, so screens that check shouldClose close as well;
        // finishAffinity then closes the caller and the activities below it in this task.
        setRunning(context, false);
        activity.finishAffinity();
    }

    // ---- shortcut ----

    public static boolean isShortcutSupported(Context context) {
        // Asks the launcher whether it accepts pin requests.
        return ShortcutManagerCompat.isRequestPinShortcutSupported(context);
    }

    // Pins a launcher shortcut to the app and remembers the remote state it was made for.
    public static void installShortcut(Context context) {
        // With no launch intent, a bare MAIN intent for the package is used. Either way the action
        // is set to MAIN, because a shortcut intent needs an action.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch == null) launch = new Intent(Intent.ACTION_MAIN).setPackage(context.getPackageName());
        // An application icon of 0 falls back to the notification icon.
        int icon = context.getApplicationInfo().icon;
        ShortcutInfoCompat shortcut = new ShortcutInfoCompat.Builder(context, "app")
                .setShortLabel(context.getString(R.string.app_name))
                .setIcon(IconCompat.createWithResource(context, icon != 0 ? icon : R.drawable.ic_notification))
                .setIntent(launch.setAction(Intent.ACTION_MAIN))
                .build();
        // The launcher tells receivers.IconInstallReceiver when the shortcut is pinned.
        Intent pinned = new Intent().setClassName(context, APP_PACKAGE + "receivers.IconInstallReceiver");
        PendingIntent callback = PendingIntent.getBroadcast(context, 0, pinned, PendingIntent.FLAG_IMMUTABLE);
        if (ShortcutManagerCompat.requestPinShortcut(context, shortcut, callback.getIntentSender())) {
            // Written when the pin request is accepted, not when the user confirms it; the stored
            // value is the current "shortcut" state.
            getPreferences(context, null).edit().putInt("ShorcutInstalled", getShortcutState(context)).apply();
        }
    }

    // ---- alarms and notifications ----

    public static int getNotificationIcon() {
        return R.drawable.ic_notification;
    }

    // One of the array's texts, picked at random so repeated notifications vary.
    public static String getArrayString(int arrayRes, Context context) {
        // An empty array gives "" instead of calling nextInt(0), which would throw.
        String[] items = context.getResources().getStringArray(arrayRes);
        return items.length == 0 ? "" : items[random.nextInt(items.length)];
    }

    public static int[] getDefaultTime() {
        // Returns a copy, so callers cannot change the shared default.
        return DEFAULT_VERSE_TIME.clone();
    }

    public static String getDefaultVerseTime() {
        // Minutes are not zero-padded, so this gives "8:0", which scheduleAlarm parses back as
        // 8:00.
        return DEFAULT_VERSE_TIME[0] + ":" + DEFAULT_VERSE_TIME[1];
    }

    /**
     * The action number as a string, the receiver class and the request code together identify the
     * PendingIntent. A second call with the same three therefore reuses it, and that is how
     * isReminderScheduled finds the alarm. FLAG_IMMUTABLE is added to whatever flags are passed.
     */
    private static PendingIntent alarmIntent(Context context, String receiver, int action, int requestCode, int flags) {
        Intent intent = new Intent().setClassName(context, APP_PACKAGE + receiver);
        intent.setAction(String.valueOf(action));
        return PendingIntent.getBroadcast(context, requestCode, intent, flags | PendingIntent.FLAG_IMMUTABLE);
    }

    // Arms a repeating alarm at "hour:minute" that sends the action number to the named receiver
    // (a class under the app's package), daily or ("week") weekly; the time is kept under prefKey
    // in the default preferences, where the reschedule receiver reads it.
    public static void scheduleAlarm(int requestCode, String time, Context context, String frequency, String receiver,
                                     int action, String prefKey) {
        // At 22:00, "21:30" is set for 21:30 tomorrow, and a time equal to now also moves to the
        // next day. "7" alone gives 7:00, and a bad hour falls back to 8. The alarm is daily
        // unless frequency is "week".
        String[] parts = time.split(":");
        Calendar when = Calendar.getInstance();
        when.set(Calendar.HOUR_OF_DAY, parseIntOr(DEFAULT_VERSE_TIME[0], parts[0]));
        when.set(Calendar.MINUTE, parts.length > 1 ? parseIntOr(0, parts[1]) : 0);
        when.set(Calendar.SECOND, 0);
        if (when.getTimeInMillis() <= System.currentTimeMillis()) when.add(Calendar.DAY_OF_YEAR, 1);
        long interval = "week".equals(frequency) ? AlarmManager.INTERVAL_DAY * 7 : AlarmManager.INTERVAL_DAY;
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // With no alarm service nothing is armed, and the time is not stored either.
        if (alarms == null) return;
        alarms.setRepeating(AlarmManager.RTC_WAKEUP, when.getTimeInMillis(), interval,
                alarmIntent(context, receiver, action, requestCode, PendingIntent.FLAG_UPDATE_CURRENT));
        // Saved in the default preferences file, not in BiblePreferences.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(prefKey, time).apply();
    }

    public static void scheduleNotification(int requestCode, String time, Context context, String frequency,
                                            String receiver, int action, String prefKey) {
        scheduleAlarm(requestCode, time, context, frequency, receiver, action, prefKey);
    }

    // The reminder is a daily alarm sending action "2" to the daily-verse receiver.
    public static boolean isReminderScheduled(Context context) {
        // FLAG_NO_CREATE returns null instead of making a PendingIntent, so this only checks. The
        // receiver, action 2 and request code 2 must match scheduleReminders for the check to find
        // its alarm.
        return alarmIntent(context, "shemuescvdx.AssyrLikew", 2, 2, PendingIntent.FLAG_NO_CREATE) != null;
    }

    public static void scheduleReminders(Context context) {
        // An inexact alarm first due one day from now, not at a set time of day. Because the same
        // PendingIntent is reused, a second call replaces the earlier alarm instead of adding
        // another.
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarms == null) return;
        alarms.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + AlarmManager.INTERVAL_DAY,
                AlarmManager.INTERVAL_DAY,
                alarmIntent(context, "shemuescvdx.AssyrLikew", 2, 2, PendingIntent.FLAG_UPDATE_CURRENT));
    }
}
