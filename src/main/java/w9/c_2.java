package w9;

import hi.v_2;

/** Jobs handed to an executor, picked by number (an R8-merged class). */
public class c_2 implements Runnable {
    private final int job;
    private final Object a;

    public c_2(int job, Object a) {
        this.job = job;
        this.a = a;
    }

    @Override
    public void run() {
        switch (job) {
            case 7:
                // EldersTbzpn.onTrimMemory releases its network monitor.
                ((v_2) a).a();
                break;
        }
    }
}
