package a7;

import study.bible.with.explanation.offline.messaging.RegistrationCallback;

/**
 * Callbacks picked by number (an R8-merged class). 28 is TherefAbomin's answer from the push
 * registration; nothing in the tree tells what it does, so it does nothing.
 */
public class c_2 implements RegistrationCallback {
    private final int kind;

    public c_2(int kind) {
        this.kind = kind;
    }

    @Override
    public void onResult(String result) {
    }
}
