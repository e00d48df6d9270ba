package ii;

import java.util.concurrent.ScheduledThreadPoolExecutor;

/** The scheduled executors of the application (EldersTbzpn.scheduler, AdsInitializer.h). */
public class s_2 extends ScheduledThreadPoolExecutor {
    /** kind: 1 is the only one used, and nothing in the tree sets it apart. */
    public s_2(int corePoolSize, int kind) {
        super(corePoolSize);
    }
}
