/*
 * Second step of the consent flow: once the consent information has been refreshed, the UMP
 * library loads and shows its form only if consent is required, and then reports to the given
 * ConsentCallback. That callback schedules the chapters screen's interstitial.
 */
package consentflow;

import android.app.Activity;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

import chapters.ConsentCallback;

import consent.ConsentManager;

/** After the consent update the form is shown when it is required; the callback follows. */
public final class ConsentUpdateListener implements ConsentInformation.OnConsentInfoUpdateSuccessListener {

    private final ConsentManager manager;
    private final Activity activity;
    private final ConsentCallback callback;

    public ConsentUpdateListener(ConsentManager manager, Activity activity, ConsentCallback callback) {
        this.manager = manager;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onConsentInfoUpdateSuccess() {
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, callback);
    }
}
