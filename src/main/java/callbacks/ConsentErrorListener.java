/*
 * Forwards a failed consent-information update to the consent callback's dismissal handler, with
 * the FormError, so the step waiting for the form to close goes on.
 */
package callbacks;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;

import chapters.ConsentCallback;

/** A failed consent update (27) ends the consent step like a closed form. */
public final class ConsentErrorListener implements ConsentInformation.OnConsentInfoUpdateFailureListener {

    private final int kind;
    private final ConsentCallback callback;

    public ConsentErrorListener(int kind, ConsentCallback callback) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public void onConsentInfoUpdateFailure(FormError error) {
        // Only kind 27 forwards; any other kind drops the failure.
        if (kind == 27) {
            callback.onConsentFormDismissed(error);
        }
    }
}
