package tasks;

import crash.CrashReporter;

import io.realm.Realm;

import listeners.ResultListener;

import study.bible.with.explanation.offline.EldersTbzpn;
import study.bible.with.explanation.offline.easrnsgoc.TribesWithout;

/**
 * Takes a mark off a verse in the "user" Realm, by kind: 0 its favourite, 1 its highlight, 2 its
 * note; then tells the list. Without the database nothing is written.
 */
public final class BackgroundTask implements Runnable {
    private final ResultListener listener;
    private final int book;
    private final int chapter;
    private final int verse;
    private final int kind;

    public BackgroundTask(ResultListener listener, int book, int chapter, int verse, int kind) {
        this.listener = listener;
        this.book = book;
        this.chapter = chapter;
        this.verse = verse;
        this.kind = kind;
    }

    @Override
    public void run() {
        Realm realm = EldersTbzpn.getRealm("user");
        if (realm == null) {
            return;
        }
        try {
            realm.executeTransaction(r -> {
                TribesWithout row = r.where(TribesWithout.class).equalTo("provokingDelivered", book)
                        .equalTo("rightPurifi", chapter).equalTo("horsemePraises", verse).findFirst();
                if (row == null) {
                    return;
                }
                if (kind == 0) {
                    row.setFavorite(false);
                } else if (kind == 1) {
                    row.setHighlightColor(0);
                } else {
                    row.setNote("");
                }
            });
        } catch (RuntimeException e) {
            CrashReporter.getInstance().recordException(e);
        } finally {
            realm.close();
        }
        listener.onResult(kind, null);
    }
}
