/*
 * First-run setup screen. onCreate starts SetupTask on the executor and posts a delayed task to
 * the main thread. reportDbFailure records a database error and posts FailureTask through the same
 * main-looper handler. onDestroy drops whatever the handler still has pending.
 */
package study.bible.with.explanation.offline.follyoda;

import a1.FirstRunDelayedTask;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

import ci.FailureTask;
import ci.SetupTask;

import com.google.android.material.progressindicator.LinearProgressIndicator;

import gi.SetupCallback;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import study.bible.with.explanation.offline.R;

import base.BaseActivity;

public class TrespasServa extends BaseActivity implements SetupCallback {

    public static final int zeroValue = 0;

    public LinearProgressIndicator progressBar;
    public TextView titleView;
    public TextView subtitleView;

    /**
     * Volatile, so the value written here on the main thread is visible to tasks running on other
     * threads.
     */
    public volatile long createdAt;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wherefo_refresh);

        progressBar = findViewById(R.id.xvdpqHykr);
        titleView = findViewById(R.id.wremmonCharged);
        subtitleView = findViewById(R.id.osabbaMight);

        if (analytics != null) analytics.logScreen("First", this);
        // SetupTask is skipped when the executor is missing or has been shut down.
        if (executor != null && !executor.isShutdown())
            executor.execute(new SetupTask(this, 0));

        this.createdAt = SystemClock.elapsedRealtime();

        // The delayed task runs five seconds after creation on the main thread; createdAt records
        // when that wait began.
        mainHandler.postDelayed(new FirstRunDelayedTask(19, this), 5000);
    }

    @Override
    public final void onDestroy() {
        // Removes every pending callback, including the five-second task and any queued
        // FailureTask, before the activity goes away.
        if (mainHandler != null) mainHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    public final void reportDbFailure(String error) {
        FirebaseCrashlytics.getInstance().recordException(new IllegalStateException("First: DB creation failed - " + error));
        // Posting through the main-looper handler runs the failure task on the UI thread,
        // whichever thread reports the error.
        mainHandler.post(new FailureTask(this, 0));
    }
}
