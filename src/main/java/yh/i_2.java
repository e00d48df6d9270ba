package yh;

import study.bible.with.explanation.offline.EldersTbzpn;

/** Listeners of EldersTbzpn picked by number (an R8-merged class). */
public class i_2 {
    private final EldersTbzpn app;
    private final int job;

    public i_2(EldersTbzpn app, int job) {
        this.app = app;
        this.job = job;
    }

    /** Called by the network monitor (hi.v_2) when the network goes online or offline. */
    public void a(boolean online) {
        switch (job) {
            case 1:
                // Nothing in the tree tells what the application did on a change, so it does
                // nothing.
                break;
        }
    }
}
