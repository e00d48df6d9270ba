package b;

import android.content.SharedPreferences;

import study.bible.with.explanation.offline.EldersTbzpn;

/** Jobs handed to an executor, picked by number (an R8-merged class). */
public class p3_2 implements Runnable {
    private final int job;
    private final Object a;
    private final Object b;

    public p3_2(int job, Object a, Object b) {
        this.job = job;
        this.a = a;
        this.b = b;
    }

    @Override
    public void run() {
        switch (job) {
            case 20:
                ((EldersTbzpn) a).startHeavyInit((SharedPreferences) b);
                break;
        }
    }
}
