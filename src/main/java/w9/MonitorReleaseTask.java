package w9;

import hi.NetworkMonitor;

/** Jobs handed to an executor, picked by number: 7 releases a network monitor. */
public class MonitorReleaseTask implements Runnable {
    private final int job;
    private final Object monitor;

    /**
     * monitor is typed Object; for job 7 it must be a NetworkMonitor, or run() throws
     * ClassCastException.
     */
    public MonitorReleaseTask(int job, Object monitor) {
        this.job = job;
        this.monitor = monitor;
    }

    @Override
    public void run() {
        // Only job 7 has a case; any other job does nothing.
        switch (job) {
            case 7:
                // EldersTbzpn.onTrimMemory releases its network monitor.
                ((NetworkMonitor) monitor).unregister();
                break;
        }
    }
}
