package listeners;

/** Told when the reader has been idle long enough to refresh its banner. */
public interface TimeoutListener {
    void onIdle();
}
