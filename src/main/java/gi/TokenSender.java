/*
 * Forwards a push token and its callback to the registrar picked by the kind set at construction;
 * only kind 0 has one.
 */
package gi;

import study.bible.with.explanation.offline.messaging.RegistrationCallback;
import study.bible.with.explanation.offline.messaging.TokenRegistrar;

/** Token senders, picked by number: 0 is TherefAbomin's, the push registration. */
public class TokenSender {
    private final int kind;

    public TokenSender(int kind) {
        this.kind = kind;
    }

    public void send(String token, RegistrationCallback callback) {
        // Any other kind drops the token, and the callback is never called.
        switch (kind) {
            case 0:
                TokenRegistrar.INSTANCE.register(token, callback);
                break;
        }
    }
}
