package ai;

/** Listeners picked by number: 9 hears the profile compilation status. */
public class ProfileStatusListener implements Runnable {
    private final int job;
    private final Object status;

    public ProfileStatusListener(int job, Object status) {
        this.job = job;
        this.status = status;
    }

    @Override
    public void run() {
        // Jobs other than 9 match no case; the status is stored but not read here.
        switch (job) {
            case 9:
                // Runs when EldersTbzpn's profile compilation status is known. Nothing in the
                // tree tells what it did with it, so it does nothing.
                break;
        }
    }
}
