package helpers;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import io.realm.Realm;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import study.bible.with.explanation.offline.EldersTbzpn;
import study.bible.with.explanation.offline.easrnsgoc.TribesWithout;
import study.bible.with.explanation.offline.model.VerseUserData;

/**
 * In-memory record of the verses that carry user data (notes, highlights, favorites), filled by
 * the lists as they load them. A removal raises {@link #dirty} so the reader refreshes its verses.
 */
public final class Tracker {

    public static final Tracker INSTANCE = new Tracker();
    /**
     * Same object as INSTANCE.
     */
    public static final Tracker instance = INSTANCE;

    /** Verse key ({@link #key}) to the number stored with the verse's user data. */
    public final Map<Long, Integer> cache = new ConcurrentHashMap<>();
    public final AtomicBoolean dirty = new AtomicBoolean(false);
    /**
     * The same object as dirty, so a flag set through either name is seen through both.
     */
    public final AtomicBoolean changed = dirty;

    private Tracker() {
    }

    public static long key(int book, int chapter, int verse) {
        // Packs the three numbers into one long. For example, book 43, chapter 3, verse 16 gives
        // 43003016. Keys stay distinct while chapter and verse are below 1000.
        return book * 1_000_000L + chapter * 1_000L + verse;
    }

    public void put(int book, int chapter, int verse, int number) {
        cache.put(key(book, chapter, verse), number);
    }

    public void track(int book, int chapter, int verse, int number) {
        put(book, chapter, verse, number);
    }

    public void trackHighlight(int book, int chapter, int verse, int number) {
        put(book, chapter, verse, number);
    }

    /**
     * The verse's user data as the "user" database holds it now (empty when it holds none), or null
     * when that database cannot be opened.
     */
    public VerseUserData find(int book, int chapter, int verse) {
        // Each call opens its own handle, and the finally closes it.
        Realm user = EldersTbzpn.getRealm("user");
        if (user == null) {
            return null;
        }
        try {
            TribesWithout row = user.where(TribesWithout.class).equalTo("provokingDelivered", book)
                    .equalTo("rightPurifi", chapter).equalTo("horsemePraises", verse).findFirst();
            // Values are copied out before the close. No row gives empty data rather than null, so
            // null means only that the database failed.
            return row == null ? new VerseUserData("", 0, false, null)
                    : new VerseUserData(row.getNote(), row.getHighlightColor(), row.isFavorite(), null);
        } catch (RuntimeException e) {
            // Failures are reported and turned into null instead of thrown.
            FirebaseCrashlytics.getInstance().recordException(e);
            return null;
        } finally {
            user.close();
        }
    }
}
