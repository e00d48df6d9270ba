package yh;

import study.bible.with.explanation.offline.EldersTbzpn;

/** Listeners of EldersTbzpn picked by number: 1 hears the network monitor. */
public class NetworkListener {
    private final EldersTbzpn app;
    private final int job;

    /**
     * Only job 1 has a case, and that case is empty, so every job ignores network changes.
     */
    public NetworkListener(EldersTbzpn app, int job) {
        this.app = app;
        this.job = job;
    }

    /** Called by the network monitor (hi.NetworkMonitor) when the network goes online or offline. */
    public void onNetworkChanged(boolean online) {
        // online is never read, so going online and going offline are handled alike.
        switch (job) {
            case 1:
                // Nothing in the tree tells what the application did on a change, so it does
                // nothing.
                break;
        }
    }
}
