package b;

import android.content.SharedPreferences;

import study.bible.with.explanation.offline.EldersTbzpn;

/** Jobs handed to an executor, picked by number: 20 runs the application's heavy start-up work. */
public class HeavyInitTask implements Runnable {
    private final int job;
    private final Object app;
    private final Object prefs;

    public HeavyInitTask(int job, Object app, Object prefs) {
        this.job = job;
        this.app = app;
        this.prefs = prefs;
    }

    @Override
    public void run() {
        switch (job) {
            case 20:
                ((EldersTbzpn) app).startHeavyInit((SharedPreferences) prefs);
                break;
        }
    }
}
