// Stand-in for the Firebase Crashlytics SDK, which is not served: reports, logs and keys go to the
// Android log only.
package com.google.firebase.crashlytics;

import android.util.Log;

public final class FirebaseCrashlytics {

    private static final String TAG = "FirebaseCrashlytics";
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void log(String message) {
        Log.i(TAG, message);
    }

    /** Records a non-fatal exception. */
    public void recordException(Throwable throwable) {
        Log.e(TAG, "Non-fatal exception", throwable);
    }

    /** Sets a custom key shown with later reports. */
    public void setCustomKey(String key, int value) {
        Log.i(TAG, key + " = " + value);
    }
}
