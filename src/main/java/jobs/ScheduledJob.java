package jobs;

/**
 * Case 24 (the only one used): the home screen's delayed job when no analytics session exists.
 * Nothing in the tree tells what it does, so it does nothing.
 */
public class ScheduledJob implements Runnable {
    public final int type;

    /**
     * run never reads type.
     */
    public ScheduledJob(int type) {
        this.type = type;
    }

    @Override
    public void run() {
    }
}
