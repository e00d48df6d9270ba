package tasks;

/** Jobs posted to run later, picked by number. */
public class ToastTask implements Runnable {
    private final int job;

    public ToastTask(int job) {
        this.job = job;
    }

    @Override
    public void run() {
        // Only job 12 has a case; every other number does nothing.
        switch (job) {
            case 12:
                // The follow-up RealmManager.switchEdition posts 1500 ms after its toast. Nothing
                // in the tree tells what it shows, so it does nothing.
                break;
        }
    }
}
