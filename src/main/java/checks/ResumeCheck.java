package checks;

import study.bible.with.explanation.offline.EldersTbzpn;
import study.bible.with.explanation.offline.follyoda.KnowestHebro;

/**
 * Case 16 (the only one): while the first-run setup is not done, polls every 250 ms (up to 10 s)
 * and goes on with the splash once it is.
 */
public class ResumeCheck implements Runnable {
    public final int type;
    public final KnowestHebro activity;

    public ResumeCheck(int type, KnowestHebro activity) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public void run() {
        // A finished, destroyed or already started splash stops the polling for good.
        if (activity.isFinishing() || activity.isDestroyed() || activity.contentStarted) {
            return;
        }
        if (EldersTbzpn.setupDone) {
            activity.delayedTask = null;
            activity.onboardingDone = true;
            activity.continueInit();
        } else if (++activity.attempts < 40) {
            activity.uiHandler.postDelayed(this, 250);
        }
    }
}
