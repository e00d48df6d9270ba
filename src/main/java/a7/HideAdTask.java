package a7;

/**
 * A task of the verse-card screen that hides its ad; the screen only cancels it. Nothing in the
 * tree posts one or tells what it hides, so it does nothing.
 */
public final class HideAdTask implements Runnable {
    /**
     * The body is empty, so cancelling it before it runs changes nothing.
     */
    @Override
    public void run() {
    }
}
