package timers;

/** Type of the home screen's pending callback, which nothing sets. */
public interface DelayedRunnable extends Runnable {
}
