package database;

import io.realm.Realm;

/** 7 (the only kind used): closes the search screen's two Realms on their thread. */
public final class RealmCloseTask implements Runnable {
    private final int kind;
    private final Realm first;
    private final Realm second;

    public RealmCloseTask(int kind, Realm first, Realm second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public void run() {
        // Either Realm may be null or already closed, and then it is skipped. A Realm must be
        // closed on the thread that opened it.
        for (Realm realm : new Realm[]{first, second}) {
            if (realm != null && !realm.isClosed()) {
                realm.close();
            }
        }
    }
}
