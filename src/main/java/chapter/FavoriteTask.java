package chapter;

import java.util.function.Consumer;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import io.realm.Realm;

import study.bible.with.explanation.offline.EldersTbzpn;
import study.bible.with.explanation.offline.easrnsgoc.TribesWithout;
import study.bible.with.explanation.offline.follyoda.LeprosyPoure;

/**
 * Writes a verse's user data in the "user" Realm: 0 and 2 turn its favourite mark over, 1 takes
 * its highlight away.
 */
public final class FavoriteTask implements Runnable {

    private final LeprosyPoure activity;
    private final int book;
    private final int chapter;
    private final int verse;
    private final int kind;

    public FavoriteTask(LeprosyPoure activity, int book, int chapter, int verse, int kind) {
        this.activity = activity;
        this.book = book;
        this.chapter = chapter;
        this.verse = verse;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Every kind but 1 flips the favourite mark, so 0 and 2 act the same.
        if (kind == 1) {
            updateUserData(book, chapter, verse, row -> row.setHighlightColor(0));
        } else {
            updateUserData(book, chapter, verse, row -> row.setFavorite(!row.isFavorite()));
        }
    }

    /**
     * Changes the verse's row of the "user" Realm, adding it first when the verse has none. Without
     * the database nothing is written.
     */
    public static void updateUserData(int book, int chapter, int verse, Consumer<TribesWithout> change) {
        Realm realm = EldersTbzpn.getRealm("user");
        // Without the database the change is dropped without notice.
        if (realm == null) {
            return;
        }
        try {
            realm.executeTransaction(r -> {
                // One row per book, chapter and verse is looked up; findFirst takes the first
                // match.
                TribesWithout row = r.where(TribesWithout.class).equalTo("provokingDelivered", book)
                        .equalTo("rightPurifi", chapter).equalTo("horsemePraises", verse).findFirst();
                if (row == null) {
                    // A verse without user data gets a blank row first, so the change always has a
                    // row to write.
                    row = r.copyToRealm(new TribesWithout(book, chapter, verse, "", 0, false));
                }
                change.accept(row);
            });
        } catch (RuntimeException e) {
            // A failed transaction is rolled back by Realm, reported and dropped.
            FirebaseCrashlytics.getInstance().recordException(e);
        } finally {
            realm.close();
        }
    }
}
