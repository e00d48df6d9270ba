// Stand-in for the Firebase Crashlytics SDK, which is not served: reports, logs and keys go to the
// Android log only. The code calls it as crash.CrashReporter, nb.CrashReporter and nb.d_2.
package crash;

import android.util.Log;

public final class CrashReporter {

    private static final String TAG = "CrashReporter";
    private static final CrashReporter INSTANCE = new CrashReporter();

    private CrashReporter() {
    }

    public static CrashReporter getInstance() {
        return INSTANCE;
    }

    public static CrashReporter a() {
        return INSTANCE;
    }

    public void log(String message) {
        Log.i(TAG, message);
    }

    /** Records a non-fatal exception. */
    public void recordException(Throwable throwable) {
        Log.e(TAG, "Non-fatal exception", throwable);
    }

    public void c(Throwable throwable) {
        recordException(throwable);
    }

    public void report(Throwable throwable) {
        recordException(throwable);
    }

    /** Sets a custom key shown with later reports. */
    public void d(int value, String key) {
        Log.i(TAG, key + " = " + value);
    }
}
