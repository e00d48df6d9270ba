package chapter;

import android.speech.tts.UtteranceProgressListener;
import android.view.WindowManager;

import study.bible.with.explanation.offline.follyoda.LeprosyPoure;

/**
 * Follows the reader's speech: scrolls to each verse as it is read ("Verse#n"), and when the last
 * queued item of the chapter, or a single verse ("SilenceFinalVerse"), is done, ends playback.
 */
public final class ProgressListener extends UtteranceProgressListener {

    private final LeprosyPoure activity;

    public ProgressListener(LeprosyPoure activity) {
        this.activity = activity;
    }

    @Override
    public void onStart(String utteranceId) {
        if (utteranceId != null && utteranceId.startsWith("Verse#") && activity.recyclerView != null) {
            // The number after the 6-character prefix: "Verse#12" scrolls to position 12.
            int verse = Integer.parseInt(utteranceId.substring(6));
            // The header is the list's first row, so verse n is at position n.
            activity.runOnUiThread(() -> activity.recyclerView.smoothScrollToPosition(verse));
        }
    }

    @Override
    public void onDone(String utteranceId) {
        // Counts every ended item, failed ones included, against the number queued.
        activity.ttsStep++;
        if ("SilenceFinalVerse".equals(utteranceId)) {
            activity.speakingVerse = false;
            activity.runOnUiThread(this::finished);
        } else if (activity.speakingList && activity.ttsStep >= activity.utteranceCount) {
            activity.speakingList = false;
            activity.runOnUiThread(this::finished);
        }
    }

    @Override
    public void onError(String utteranceId) {
        // A failed item counts as done, so playback still ends.
        onDone(utteranceId);
    }

    private void finished() {
        if (activity.playButton != null) {
            activity.playButton.setColorFilter(activity.accentColor);
        }
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
