// Stand-in for Google's User Messaging Platform, which needs Google's consent servers: no consent form is ever shown.
package com.google.android.ump;

public final class ConsentForm {
    private ConsentForm() {
    }

    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
