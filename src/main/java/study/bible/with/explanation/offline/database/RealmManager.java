/*
 * Builds, caches and opens the app's encrypted Realm databases. loadRealmConfigs decrypts a key,
 * then calls buildConfiguration once per database name and stores each configuration and its ready
 * flag in static fields on EldersTbzpn. buildConfiguration picks the schema module and decides
 * whether a bundled asset seeds the file. getRealm opens a configuration through openRealm,
 * guarding the first open of each path in the process with a preferences flag that survives a
 * crash. switchEdition saves a new edition name that the next loadRealmConfigs call reads, and
 * updates the audio language settings.
 */
package study.bible.with.explanation.offline.database;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.view.Gravity;
import android.widget.Toast;

import study.bible.with.explanation.offline.taanacfrankin.AppHelper;
import helpers.PlaybackService;
import helpers.Fonts;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmObject;
import io.realm.RealmSchema;
import io.realm.annotations.RealmModule;
import io.realm.exceptions.RealmMigrationNeededException;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import androidx.startup.AppInitializer;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import study.bible.with.explanation.offline.EldersTbzpn;
import study.bible.with.explanation.offline.R;
import study.bible.with.explanation.offline.easrnsgoc.BarbarCerta;
import study.bible.with.explanation.offline.easrnsgoc.ForasKivum;
import study.bible.with.explanation.offline.easrnsgoc.SurnamShowes;
import study.bible.with.explanation.offline.easrnsgoc.TribesWithout;
import study.bible.with.explanation.offline.easrnsgoc.WitnessSlain;
import study.bible.with.explanation.offline.easrnsgoc.WoundedInnoce;

import tasks.ToastTask;

public enum RealmManager {
    INSTANCE;

    public static void init() {
        AppInitializer.getInstance(EldersTbzpn.appContext);
    }

    /**
     * Keyed by book name, not by path or key, so the first configuration built for a name is
     * reused for the life of the process.
     */
    private static final Map<String, RealmConfiguration> configCache = new ConcurrentHashMap<>();
    /**
     * Paths whose guarded first open is in progress; a second caller on the same path gets null
     * from getRealm instead of waiting.
     */
    private static final Set<String> openingPaths = ConcurrentHashMap.newKeySet();
    /**
     * Paths opened successfully once in this process; later opens skip the canary flag.
     */
    private static final Set<String> openedPaths = ConcurrentHashMap.newKeySet();

    /**
     * Each module limits a file's schema to the listed model classes; buildConfiguration picks one
     * per book name.
     */
    @RealmModule(classes = TribesWithout.class)
    public static class UserModule {
    }

    @RealmModule(classes = SurnamShowes.class)
    public static class DailyModule {
    }

    @RealmModule(classes = {WoundedInnoce.class, BarbarCerta.class})
    public static class BibleModule {
    }

    @RealmModule(classes = {WitnessSlain.class, ForasKivum.class})
    public static class ExtrasModule {
    }

    /**
     * When a migration is needed and the file was copied from an asset, deleting the files makes
     * the next getInstance copy the asset again. Any other config gets the exception rethrown,
     * which only the user database can reach, since it has neither an asset nor
     * deleteRealmIfMigrationNeeded.
     */
    private Realm openRealm(RealmConfiguration config) {
        try {
            return Realm.getInstance(config);
        } catch (io.realm.exceptions.RealmMigrationNeededException e) {
            if (config.hasAssetFile()) {
                FirebaseCrashlytics.getInstance().log("Migration on assetFile Realm, recopying: " + config.getPath());
                deleteRealmFiles(config);
                return Realm.getInstance(config);
            }
            throw e;
        }
    }

    /**
     * Paths that passed isRealmReady's checks, so later calls skip the file checks; there is one
     * instance because the enum has one constant.
     */
    private final Set<String> validatedPaths = ConcurrentHashMap.newKeySet();

    /**
     * Returns null when config is null or when another thread is already doing the first guarded
     * open of the same path.
     */
    public Realm getRealm(RealmConfiguration config) {
        if (config == null) return null;

        String path = config.getPath();

        if (openedPaths.contains(path)) {
            return openRealm(config);
        }

        // Without preferences the canary cannot be kept, so the file is opened directly.
        SharedPreferences prefs = Fonts.getPreferences();
        if (prefs == null) return openRealm(config);

        // add returns false when the path is already present, which is how a concurrent first open
        // is detected.
        if (!openingPaths.add(path)) return null;

        Realm realm;
        // The key includes the full path so each database file has its own canary.
        String openingKey = "openingRealm_" + path;
        try {
            // A flag still set from a previous launch means opening crashed: treat the file as corrupted
            if (prefs.getBoolean(openingKey, false)) {
                FirebaseCrashlytics.getInstance().log("Corrupted Realm by canary: " + path);
                deleteRealmFiles(config);
            }
            // The canary is written before opening so that a native crash during the open leaves
            // it set; the next launch then deletes the file. It is written at once (commit), as a
            // crash may come before an asynchronous write. On an exception the flag is cleared,
            // so only a hard crash counts as corruption.
            prefs.edit().putBoolean(openingKey, true).commit();
            try {
                realm = openRealm(config);
            } catch (Exception e) {
                prefs.edit().putBoolean(openingKey, false).apply();
                throw e;
            }
            prefs.edit().putBoolean(openingKey, false).apply();
            openedPaths.add(path);
        } finally {
            // Runs even when the open throws, so a later call can retry the guarded open.
            openingPaths.remove(path);
        }
        return realm;
    }

    /**
     * Opens the book's Realm through EldersTbzpn.getRealm and reports true only if the schema has
     * tableName and that class has at least one row. Any exception is recorded and gives false,
     * and the finally block closes the Realm opened here.
     */
    public boolean hasDataFor(String book, String tableName) {
        if (book == null || tableName == null) return false;
        Realm realm = null;
        try {
            realm = EldersTbzpn.getRealm(book);
            if (realm == null || realm.isClosed()) return false;
            RealmSchema schema = realm.getSchema();
            if (schema == null || !schema.contains(tableName)) return false;

            // The count queries the model class named tableName, which lives beside ForasKivum.
            long count = realm.where(Class.forName(ForasKivum.class.getPackage().getName() + "." + tableName)
                    .asSubclass(RealmObject.class)).count();

            return count > 0;
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        } finally {
            if (realm != null && !realm.isClosed()) realm.close();
        }
    }

    /**
     * loadRealmConfigs decrypts this fixed Base64 text with a key derived from AppHelper's key
     * material. The result must Base64-decode to Realm.ENCRYPTION_KEY_LENGTH bytes, or
     * buildConfiguration ends the process.
     */
    public String encodedKey() {
        return "iRTXl2ajAvOMFiUrJ310giCwv3+PLDl+EuOoM2GEu3zYSp1MbTi1KL7sh/8PRpicECorPRRxaIE/TLrsoEiPle2J9jPiJryQGtVopC/femrP+1fBmtkZFQ==";
    }

    public void loadRealmConfigs(Context context) {

        // Falls back to the application context and does nothing if neither is available.
        if (context == null) context = EldersTbzpn.appContext;
        if (context == null) return;

        AppHelper h = AppHelper.INSTANCE;
        String packageName = context.getPackageName();
        String defaultBible = context.getString(R.string.pctfeBerii);

        SharedPreferences prefs = AppHelper.getPreferences();

        String bible = defaultBible;
        String extras = defaultBible;

        if (prefs != null) {
            bible = prefs.getString("bfdtnuAbiram", defaultBible);
            // With no stored extras value, extras follows the chosen bible edition, not the
            // default string.
            extras = prefs.getString("extras", bible);
        }

        String encodedKey = encodedKey();
        String decodedKey = h.decrypt(encodedKey, AppHelper.deriveKey(h.getKeyMaterial()));

        // Returning here leaves every configuration field and ready flag as it was.
        if (decodedKey == null) {
            FirebaseCrashlytics.getInstance().log("Decryption key failed");
            return;
        }

        // These three are built unconditionally; the extras, bible and secundaria configs depend
        // on their files existing.
        EldersTbzpn.defaultRealmConfig = buildConfiguration(decodedKey, context, bible);
        EldersTbzpn.userRealmConfig = buildConfiguration(decodedKey, context, "user");
        EldersTbzpn.dailyRealmConfig = buildConfiguration(decodedKey, context, "daily");

        if (AppHelper.fileExists(EldersTbzpn.getFilesDirPath(), packageName + "." + extras, "extras.realm")) {
            // The book name becomes extras + ".extras", so buildConfiguration's contains("extras")
            // branch gives it ExtrasModule, and the file is named package.extras.extras.realm.
            EldersTbzpn.extrasRealmConfig = buildConfiguration(decodedKey, context, extras + ".extras");
            EldersTbzpn.extrasDbReady = true;
        } else {
            EldersTbzpn.extrasDbReady = false;
        }

        if (AppHelper.fileExists(EldersTbzpn.getFilesDirPath(), packageName, context.getResources().getString(R.string.vjwmobBcjye) + ".realm")) {
            EldersTbzpn.bibleRealmConfig = buildConfiguration(decodedKey, context, context.getResources().getString(R.string.vjwmobBcjye));
            EldersTbzpn.bibleDbReady = true;
        } else {
            EldersTbzpn.bibleDbReady = false;
        }

        // The secondary extras file is only considered once the vjwmobBcjye database exists;
        // otherwise it is flagged not ready.
        if (EldersTbzpn.bibleDbReady) {
            String secundaria = context.getResources().getString(R.string.vjwmobBcjye);
            if (AppHelper.fileExists(EldersTbzpn.getFilesDirPath(), packageName + "." + secundaria, "extras.realm")) {
                EldersTbzpn.secundariaRealmConfig = buildConfiguration(decodedKey, context, secundaria + ".extras");
                EldersTbzpn.secundariaDbReady = true;
            } else {
                EldersTbzpn.secundariaDbReady = false;
            }
        } else {
            EldersTbzpn.secundariaDbReady = false;
        }
    }

    /**
     * Returns the cached configuration for book when there is one; otherwise it initialises Realm,
     * validates the key, builds and caches a new one. Init failure or a bad key ends the process.
     */
    public RealmConfiguration buildConfiguration(String rawKey, Context ctx, String book) {
        if (ctx == null) ctx = EldersTbzpn.appContext;
        if (ctx == null) return null;

        // The cache check comes before Realm.init, so a cached name returns without initialising
        // Realm again.
        RealmConfiguration cached = configCache.get(book);
        if (cached != null) return cached;

        try {
            Realm.init(ctx);
        } catch (Throwable e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            System.exit(0);
        }
        byte[] key = null;
        try {
            key = Base64.decode(rawKey, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        // Realm requires a key of exactly ENCRYPTION_KEY_LENGTH (64) bytes; a failed Base64 decode
        // leaves key null and also reaches the exit.
        if (key == null || key.length != Realm.ENCRYPTION_KEY_LENGTH) {
            FirebaseCrashlytics.getInstance().log("Encryption key invalid: " + (key == null ? "null" : key.length + " bytes"));
            System.exit(0);
        }
        if (key != null) {
            String packageName = ctx.getPackageName();
            String realmFileName = packageName + "." + book + ".realm";

            // The user database is never seeded from assets.
            boolean isUserDb = book.equals("user");
            boolean hasAsset = false;
            if (!isUserDb) {
                try {
                    // Looks in the asset folder named after the package for an exact file-name
                    // match; an IOException leaves hasAsset false and the file is created empty.
                    String[] assetFiles = ctx.getAssets().list(ctx.getPackageName());
                    if (assetFiles != null) {
                        for (String file : assetFiles) {
                            if (file.equals(realmFileName)) {
                                hasAsset = true;
                                break;
                            }
                        }
                    }
                } catch (IOException e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }

            RealmConfiguration.Builder builder = new RealmConfiguration.Builder()
                    .encryptionKey(key)
                    .name(realmFileName);

            if (hasAsset) {
                // The asset path is package/package.book.realm, which openRealm relies on to copy
                // again after a migration failure.
                builder.assetFile(packageName + "/" + realmFileName);
            }

            // Branch order matters: a book equal to vjwmobBcjye takes BibleModule before the
            // contains("extras") test, and any unmatched name, such as an edition, also gets
            // BibleModule. Files without an asset are wiped on schema change; asset files are
            // copied again by openRealm instead.
            if (isUserDb) {
                builder.modules(new UserModule());
            } else if (book.equals("daily")) {
                if (!hasAsset) builder.deleteRealmIfMigrationNeeded();
                builder.modules(new DailyModule());
            } else if (book.equals(ctx.getString(R.string.vjwmobBcjye))) {
                if (!hasAsset) builder.deleteRealmIfMigrationNeeded();
                builder.modules(new BibleModule());
            } else if (book.contains("extras")) {
                if (!hasAsset) builder.deleteRealmIfMigrationNeeded();
                builder.modules(new ExtrasModule());
            } else {
                if (!hasAsset) builder.deleteRealmIfMigrationNeeded();
                builder.modules(new BibleModule());
            }

            RealmConfiguration config = builder.build();
            configCache.put(book, config);
            return config;
        }
        return null;
    }

    /**
     * Example: a missing file with isWriteIntent false returns true and is not cached, so the
     * check repeats next time; a lock file without the database returns false.
     */
    public boolean isRealmReady(RealmConfiguration config, boolean isWriteIntent) {
        String path = config.getPath();

        if (validatedPaths.contains(path)) return true;

        File realmFile = new File(config.getPath());
        File lockFile = new File(config.getPath() + ".lock");

        if (lockFile.exists() && !realmFile.exists()) return false;
        if (!realmFile.exists()) return !isWriteIntent;

        // Files smaller than 512 bytes are treated as incomplete
        if (realmFile.length() < 512) return false;
        validatedPaths.add(path);

        return true;
    }

    /**
     * Realm.deleteRealm throws while instances of the file are open. The fallback deletes the
     * file, its lock and the .management directory by path, ignoring the delete results.
     */
    public void deleteRealmFiles(RealmConfiguration config) {
        try {
            Realm.deleteRealm(config);
        } catch (Exception e) {
            File realmFile = new File(config.getPath());
            File lockFile = new File(config.getPath() + ".lock");
            File mgmtFile = new File(realmFile.getParent(), realmFile.getName() + ".management");

            realmFile.delete();
            lockFile.delete();
            AppHelper.delete(mgmtFile);
        }
    }

    public void switchEdition(Context context, String newValue) {
        if (context == null) context = EldersTbzpn.appContext;
        if (context == null) return;

        // Marks the daily database ready before any other check, even if the later steps return
        // early.
        EldersTbzpn.dailyDbReady = true;

        SharedPreferences prefs = AppHelper.getPreferences();

        String db = context.getPackageName() + "." + newValue;
        File file = AppHelper.getFile(EldersTbzpn.getFilesDirPath(), db, "txt");
        String result = AppHelper.readText(file);

        if (!result.isEmpty()) {
            // Example: "Name|en-US" splits into two fields, and "en-US" is stored as both the
            // audio language and the voice preference.
            String[] parts = result.split("\\|");
            if (parts.length > 1) {
                String ttsLocale = parts[1];
                if (ttsLocale != null) {
                    SharedPreferences ttsPrefs = Fonts.getAudioPreferences();
                    if (ttsPrefs != null) {
                        AppHelper.putString(ttsPrefs, ttsLocale, "pref_audio_lang");
                        AppHelper.putString(ttsPrefs, ttsLocale, "pref_audio_voices");
                    }
                }
            }
        }

        if (prefs != null) {
            // Only the stored name changes here; loadRealmConfigs reads it as the bible name next
            // time, and configCache keeps any configuration already built for other names.
            prefs.edit().putString("bfdtnuAbiram", newValue).putString("vdiscovePledge", "vdiscovePledge").apply();
            boolean blocked = prefs.getBoolean("fdaubedMake", false);
            // When fdaubedMake is set, setup is reset, the playback listener is cleared, a toast
            // is shown and notification 0 is cancelled. A ToastTask(12) is then posted to the main
            // thread after 1500 ms.
            if (blocked) {
                EldersTbzpn.setupDone = false;
                PlaybackService.INSTANCE.setListener(null);

                boolean cancellable = true;
                AppHelper.showToast(context, context.getString(R.string.kvisionBetray), Toast.LENGTH_LONG, Gravity.BOTTOM, cancellable);

                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                if (notificationManager != null) notificationManager.cancel(0);
                new Handler(Looper.getMainLooper()).postDelayed(new ToastTask(12), 1500);
            }
        }
    }
}
