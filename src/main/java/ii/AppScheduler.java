package ii;

import java.util.concurrent.ScheduledThreadPoolExecutor;

/** The scheduled executors of the application (EldersTbzpn.scheduler, AdsInitializer.executor). */
public class AppScheduler extends ScheduledThreadPoolExecutor {
    /** kind: 1 is the only one used, and nothing in the tree sets it apart. */
    public AppScheduler(int corePoolSize, int kind) {
        // kind is dropped; only the core pool size reaches the executor.
        super(corePoolSize);
    }
}
