package ai;

/** Listeners picked by number (an R8-merged class). */
public class j_2 implements Runnable {
    private final int job;
    private final Object a;

    public j_2(int job, Object a) {
        this.job = job;
        this.a = a;
    }

    @Override
    public void run() {
        switch (job) {
            case 9:
                // Runs when EldersTbzpn's profile compilation status (a) is known. Nothing in the
                // tree tells what it did with it, so it does nothing.
                break;
        }
    }
}
