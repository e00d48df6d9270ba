package a7;

import study.bible.with.explanation.offline.kzotjxks.TherefAbomin;
import study.bible.with.explanation.offline.messaging.RegistrationCallback;

/**
 * Callbacks picked by number. 28 is TherefAbomin's answer from the push registration: the
 * registration has ended, so TherefAbomin's public guard is let go and a later token (a refresh) is
 * registered again.
 */
public class RegistrationEnded implements RegistrationCallback {
    private final int kind;

    public RegistrationEnded(int kind) {
        this.kind = kind;
    }

    @Override
    public void onResult(String result) {
        // Any other kind ignores the result. For 28, the flag is cleared whatever result string
        // arrives, null included.
        if (kind == 28) {
            TherefAbomin.registering.set(false);
        }
    }
}
