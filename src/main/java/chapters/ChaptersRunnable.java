package chapters;

import consent.ConsentManager;

import study.bible.with.explanation.offline.activities.ChaptersActivity;
import study.bible.with.explanation.offline.taanacfrankin.AppHelper;

/**
 * The chapters screen's start-up jobs: 0 asks for the ad consent, after which the interstitial is
 * prepared (ConsentCallback); 2 pins the app's shortcut where the launcher can (as the older chapter
 * list does). Nothing tells what the two once-per-process background jobs (1, 3) do, so they do
 * nothing.
 */
public final class ChaptersRunnable implements Runnable {

    private final ChaptersActivity activity;
    private final int kind;

    public ChaptersRunnable(ChaptersActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        // A finishing screen is not asked for consent.
        if (kind == 0 && !activity.isFinishing()) {
            // The helper is made on the first run and reused by later ones.
            if (activity.consentHelper == null) {
                activity.consentHelper = new ConsentManager();
            }
            activity.requestConsent();
        } else if (kind == 2 && AppHelper.isShortcutSupported(activity)) {
            AppHelper.installShortcut(activity);
        }
    }
}
