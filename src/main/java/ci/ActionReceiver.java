package ci;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import study.bible.with.explanation.offline.follyoda.RequireThousa;

/**
 * The settings screen's runtime receivers (0 = "osquareRek", 1 = "sfnepGvswf", 2 = "lcxjdqSuccor").
 * Nothing in the app sends these actions and nothing tells what they did, so each case does
 * nothing (README).
 */
public final class ActionReceiver extends BroadcastReceiver {

    private final RequireThousa owner;
    private final int kind;

    public ActionReceiver(RequireThousa owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // All three kinds, and any other value, reach the same break, so a received broadcast
        // changes nothing.
        switch (kind) {
            case 0:
            case 1:
            case 2:
            default:
                break;
        }
    }
}
