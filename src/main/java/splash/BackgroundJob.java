package splash;

/**
 * The splash's delayed background jobs (case 0 at 2 s after the network check, 1 at 15 s after the
 * config request, 2 at 3 s after onStart). Nothing in the tree tells what they do, so each does
 * nothing.
 */
public class BackgroundJob implements Runnable {
    public final int type;

    public BackgroundJob(int type) {
        this.type = type;
    }

    /**
     * Every type does nothing, whatever delay it was posted with.
     */
    @Override
    public void run() {
    }
}
