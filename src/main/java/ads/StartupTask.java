package ads;

import android.app.Activity;

import study.bible.with.explanation.offline.EldersTbzpn;

/**
 * The older splash's ad start, run when the device is online: AdMob and the Audience Network are
 * marked usable, so the reader's ad chain tries them (their stand-ins never fill, so the chain
 * ends in its failure listeners).
 */
public class StartupTask {
    public StartupTask(Activity activity) {
    }

    /**
     * Only sets the two flags. Nothing here clears them, so once run they stay set.
     */
    public void execute() {
        EldersTbzpn.admobEnabled = true;
        EldersTbzpn.facebookEnabled = true;
    }
}
