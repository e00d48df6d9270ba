package b;

import a7.c_2;

import gi.TokenSender;

/** Jobs run on a thread, picked by number (an R8-merged class). */
public class t5_2 implements Runnable {
    private final TokenSender sender;
    private final String token;
    private final c_2 callback;
    private final int job;

    public t5_2(TokenSender sender, String token, c_2 callback, int job) {
        this.sender = sender;
        this.token = token;
        this.callback = callback;
        this.job = job;
    }

    @Override
    public void run() {
        switch (job) {
            case 8:
                // TherefAbomin.registerToken: the new token goes to the push registration.
                sender.send(token, callback);
                break;
        }
    }
}
