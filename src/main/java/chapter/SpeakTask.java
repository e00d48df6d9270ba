package chapter;

import android.view.WindowManager;

import study.bible.with.explanation.offline.follyoda.LeprosyPoure;

/** Keeps the screen on while the queued chapter is read aloud; stopSpeech lets it sleep again. */
public final class SpeakTask implements Runnable {

    private final LeprosyPoure activity;
    private final boolean withComments;

    public SpeakTask(LeprosyPoure activity, boolean withComments) {
        this.activity = activity;
        this.withComments = withComments;
    }

    @Override
    public void run() {
        // The flag is set only on a live screen; ProgressListener clears it when reading ends.
        if (!activity.isFinishing()) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
}
