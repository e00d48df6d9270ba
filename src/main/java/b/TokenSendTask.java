package b;

import a7.RegistrationEnded;

import gi.TokenSender;

/** Jobs run on a thread, picked by number: 8 sends a new push token to its registration. */
public class TokenSendTask implements Runnable {
    private final TokenSender sender;
    private final String token;
    private final RegistrationEnded callback;
    private final int job;

    /**
     * Unlike the other numbered tasks, the job number comes last here.
     */
    public TokenSendTask(TokenSender sender, String token, RegistrationEnded callback, int job) {
        this.sender = sender;
        this.token = token;
        this.callback = callback;
        this.job = job;
    }

    @Override
    public void run() {
        // Other job numbers do nothing; the sender gets the token and callback as given.
        switch (job) {
            case 8:
                // TherefAbomin.registerToken: the new token goes to the push registration.
                sender.send(token, callback);
                break;
        }
    }
}
