package tts;

import android.speech.tts.TextToSpeech;

/** Shuts a text-to-speech engine down off the main thread. */
public final class SpeechStopper implements Runnable {

    private final TextToSpeech tts;
    private final int kind;

    public SpeechStopper(TextToSpeech tts, int kind) {
        this.tts = tts;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Only kind 1 shuts the engine down; after shutdown that engine cannot speak again.
        if (kind == 1) {
            tts.shutdown();
        }
    }
}
