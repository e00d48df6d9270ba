// Stand-in for Meta Audience Network, which is not served here: the error every load ends with.
package com.facebook.ads;

public final class AdError {
    private final int errorCode;
    private final String errorMessage;

    AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    /** Code 1001 is the network's documented "no fill". */
    static AdError noFill() {
        return new AdError(1001, "No fill: this build has no ad service.");
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
