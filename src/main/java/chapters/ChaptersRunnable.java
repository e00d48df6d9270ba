package chapters;

import consent.ConsentManager;

import study.bible.with.explanation.offline.activities.ChaptersActivity;

/**
 * The chapters screen's start-up jobs: 0 asks for the ad consent, after which the interstitial is
 * prepared (ConsentCallback). Nothing tells what the two once-per-process background jobs (1, 3)
 * and the shortcut prompt (2) do, so they do nothing.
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
        if (kind == 0 && !activity.isFinishing()) {
            if (activity.consentHelper == null) {
                activity.consentHelper = new ConsentManager();
            }
            activity.requestConsent();
        }
    }
}
