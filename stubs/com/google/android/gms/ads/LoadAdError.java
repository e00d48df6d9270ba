// Stand-in for the Google Mobile Ads SDK, which is not served here: the error every load ends with.
package com.google.android.gms.ads;

public final class LoadAdError {
    private final int code;
    private final String message;

    LoadAdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /** Code 3 is the SDK's documented "no fill". */
    static LoadAdError noFill() {
        return new LoadAdError(3, "No ad to show: this build has no ad service.");
    }

    @Override
    public String toString() {
        return "{ Code: " + code + ", Message: " + message + " }";
    }
}
