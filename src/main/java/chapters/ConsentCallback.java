/*
 * Ends the consent step that ChaptersRunnable case 0 starts: once the consent form is dismissed,
 * the chapters screen schedules its interstitial, whatever error the form hands back.
 */
package chapters;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;

import study.bible.with.explanation.offline.activities.ChaptersActivity;

/** The end of the consent step (0): the chapters screen then prepares its interstitial. */
public final class ConsentCallback implements ConsentForm.OnConsentFormDismissedListener {

    private final int kind;
    private final ChaptersActivity activity;

    public ConsentCallback(int kind, ChaptersActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onConsentFormDismissed(FormError error) {
        // Only kind 0 acts, and not while the screen is finishing, so a closing screen gets no ad
        // scheduled.
        if (kind == 0 && !activity.isFinishing()) {
            ChaptersActivity.scheduleInterstitial(activity);
        }
    }
}
