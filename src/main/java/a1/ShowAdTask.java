package a1;

/**
 * A task of the verse-card screen that shows its ad; the screen only cancels it. Nothing in the
 * tree posts one or tells what it shows, so it does nothing.
 */
public final class ShowAdTask implements Runnable {
    /**
     * The body is empty, so cancelling it before it runs changes nothing.
     */
    @Override
    public void run() {
    }
}
