package ca;

import android.content.Context;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import study.bible.with.explanation.offline.kzotjxks.TherefAbomin;

/**
 * Token listeners, picked by number. 0 is TherefAbomin.enableMessaging's: the fetched push token is
 * stored and registered like a new one.
 */
public class TokenListener implements OnCompleteListener<String> {
    private final Context context;
    private final byte kind;

    public TokenListener(Context context, byte kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public void onComplete(Task<String> task) {
        // Other kinds and failed fetches do nothing; getResult is read only after success, because
        // on a failed task it throws.
        if (kind == 0 && task.isSuccessful()) {
            TherefAbomin.registerToken(context, task.getResult());
        }
    }
}
