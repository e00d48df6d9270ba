/*
 * Runnable for the reader's idle countdown: run with kind 17 calls listener.onIdle, and any other
 * kind does nothing.
 */
package tasks;

import listeners.TimeoutListener;

/** Runs when the reader's idle countdown ends. */
public final class IdleTask implements Runnable {

    private final int kind;
    private final TimeoutListener listener;

    public IdleTask(int kind, TimeoutListener listener) {
        this.kind = kind;
        this.listener = listener;
    }

    @Override
    public void run() {
        if (kind == 17) {
            listener.onIdle();
        }
    }
}
