package gi;

import study.bible.with.explanation.offline.messaging.RegistrationCallback;
import study.bible.with.explanation.offline.messaging.TokenRegistrar;

/** Token senders, picked by number (an R8-merged class): 0 is TherefAbomin's, the push registration. */
public class i_2 {
    private final int kind;

    public i_2(int kind) {
        this.kind = kind;
    }

    public void send(String token, RegistrationCallback callback) {
        switch (kind) {
            case 0:
                TokenRegistrar.INSTANCE.register(token, callback);
                break;
        }
    }
}
