/*
 * Runnable that, for kind 1 only, asks the UMP ConsentInformation for a consent info update. It
 * passes the stored activity, the parameters held in RequestParams and both listeners, and the UMP
 * library later calls onSuccess or onFailure with the answer. Any other kind does nothing when
 * run.
 */
package tasks;

import android.app.Activity;

import com.google.android.ump.ConsentInformation;

import callbacks.ConsentErrorListener;

import consentflow.ConsentUpdateListener;

import requests.RequestParams;

/** Asks for the consent information update (1); its listeners hear the answer. */
public final class ConsentRequestTask implements Runnable {

    private final ConsentInformation information;
    private final Activity activity;
    private final RequestParams params;
    private final ConsentUpdateListener onSuccess;
    private final ConsentErrorListener onFailure;
    private final int kind;

    public ConsentRequestTask(ConsentInformation information, Activity activity, RequestParams params,
                              ConsentUpdateListener onSuccess, ConsentErrorListener onFailure, int kind) {
        this.information = information;
        this.activity = activity;
        this.params = params;
        this.onSuccess = onSuccess;
        this.onFailure = onFailure;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 1) {
            // params.parameters is read when run is called, not when the task is built.
            information.requestConsentInfoUpdate(activity, params.parameters, onSuccess, onFailure);
        }
    }
}
