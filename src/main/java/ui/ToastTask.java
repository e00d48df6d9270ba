package ui;

/**
 * Scheduled five seconds after the chapters screen found the ad service not ready (6). Nothing
 * tells what it does then, so it does nothing.
 */
public final class ToastTask implements Runnable {

    private final int kind;

    /**
     * kind is stored but run() never reads it, so all kinds act alike.
     */
    public ToastTask(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
    }
}
