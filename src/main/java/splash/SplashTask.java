package splash;

import study.bible.with.explanation.offline.EldersTbzpn;
import study.bible.with.explanation.offline.follyoda.KnowestHebro;

/** The splash's timed steps; the number picks the step. */
public class SplashTask implements Runnable {
    public final KnowestHebro activity;
    public final int type;

    public SplashTask(KnowestHebro activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void run() {
        switch (type) {
            case 0:
                // The 500 ms check: waits while an app-open ad load is in flight (up to 8 s), then
                // goes on to the home screen. A loaded ad is left to its own path.
                activity.delayedTask = null;
                if (activity.openAd != null || activity.updateInProgress) {
                    return;
                }
                // attempts counts across rescheduled checks: 16 checks of 500 ms each give the 8 s
                // limit.
                if (EldersTbzpn.appOpenLoading && ++activity.attempts < 16) {
                    activity.scheduleCheck(500);
                } else {
                    activity.openMain();
                }
                break;
            case 3:
                // The 5 s fallback runs on the scheduler's thread; the work is done on the main one.
                activity.runOnUiThread(new SplashTask(activity, 4));
                break;
            case 4:
                // The 5 s fallback: goes on to the home screen if the checks have stalled.
                if (activity.contentStarted && activity.openAd == null && !activity.updateInProgress) {
                    activity.openMain();
                }
                break;
            case 5:
                // Background startup: a setup finished on an earlier run holds for this process too.
                if (activity.onboardingDone) {
                    EldersTbzpn.setupDone = true;
                }
                break;
            case 6:
                // The pending app-open ad did not show within 8 s: go on without it.
                activity.adTimeout = null;
                // Dropped so the late ad is no longer treated as pending.
                activity.openAd = null;
                activity.openMain();
                break;
            // Other numbers do nothing here.
            default:
                break;
        }
    }
}
