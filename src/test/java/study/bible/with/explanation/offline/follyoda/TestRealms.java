package study.bible.with.explanation.offline.follyoda;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Base64;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import study.bible.with.explanation.offline.EldersTbzpn;
import study.bible.with.explanation.offline.database.RealmManager;
import study.bible.with.explanation.offline.easrnsgoc.TribesWithout;

/** The reader, search and list tests' databases (with a key of their own) and their wait for other threads. */
final class TestRealms {
    /**
     * Base64 because buildConfiguration takes the key as a string; it is
     * Realm.ENCRYPTION_KEY_LENGTH bytes long.
     */
    private static final String KEY = Base64.encodeToString(new byte[Realm.ENCRYPTION_KEY_LENGTH], Base64.NO_WRAP);

    private TestRealms() {
    }

    /** A fresh database of this name holding what the transaction writes. */
    static RealmConfiguration write(String name, Realm.Transaction transaction) {
        RealmConfiguration config = RealmManager.INSTANCE.buildConfiguration(KEY, RuntimeEnvironment.getApplication(), name);
        // Removes a file left under this name, so the database holds only what this transaction
        // writes.
        Realm.deleteRealm(config);
        Realm realm = Realm.getInstance(config);
        try {
            realm.executeTransaction(transaction);
        } finally {
            // Closed even if the transaction throws; screens open the returned configuration
            // themselves.
            realm.close();
        }
        return config;
    }

    /** The user's data of a verse of chapter 1 of the book, or null. */
    static TribesWithout userData(int book, int verse) {
        Realm realm = Realm.getInstance(EldersTbzpn.userRealmConfig);
        try {
            return realm.where(TribesWithout.class).equalTo("provokingDelivered", book).equalTo("rightPurifi", 1)
                    .equalTo("horsemePraises", verse).findFirst();
        } finally {
            realm.close();
        }
    }

    /** Deletes a test's database once the screens' threads have closed it, so no later test sees its rows. */
    static void delete(RealmConfiguration config) {
        // A null config means the test made no database; the loop then does nothing.
        for (int i = 0; config != null; i++) {
            try {
                Realm.deleteRealm(config);
                return;
            } catch (IllegalStateException stillOpen) {
                // deleteRealm throws while an instance is still open. Retried every 20 ms: 101
                // tries, about 2 seconds, then the error is passed on.
                if (i == 100) {
                    throw stillOpen;
                }
                sleep();
            }
        }
    }

    /** Runs the main looper until the condition holds. */
    static void waitFor(BooleanSupplier condition) {
        // At most 250 rounds of 20 ms, about 5 seconds. Each round runs queued main-thread work,
        // so results posted back from other threads arrive.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep();
        }
        // One last run, so work posted just as the condition turned true is done before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }

    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            // An interrupt fails the test instead of cutting a wait short unnoticed.
            throw new AssertionError(e);
        }
    }
}
