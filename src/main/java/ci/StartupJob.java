package ci;

/** Start-up jobs EldersTbzpn runs at once (12) or staggered later, picked by number. */
public class StartupJob implements Runnable {
    private final int job;

    public StartupJob(int job) {
        this.job = job;
    }

    @Override
    public void run() {
        // Numbers outside this list also pass through with no effect.
        switch (job) {
            case 12:
            case 13:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
                // Nothing in the tree tells what these jobs did, so they do nothing.
                break;
        }
    }
}
