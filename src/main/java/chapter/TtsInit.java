/*
 * The engine is read from LeprosyPoure's static ttsReference rather than passed in, so it has to
 * be stored there before initialisation completes. Any open audio dialog is closed first, whatever
 * the outcome. On failure or a missing engine, the first string of an array resource is shown as a
 * toast and nothing is configured.
 */
package chapter;

import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;
import android.view.Gravity;

import java.util.Locale;

import study.bible.with.explanation.offline.R;
import study.bible.with.explanation.offline.follyoda.LeprosyPoure;
import study.bible.with.explanation.offline.taanacfrankin.AppHelper;

/**
 * Sets the new speech engine up from the audio settings (language, voice, rate, pitch) once it is
 * ready, then reads what was asked: 1 the chapter, 2 one verse (its text and number).
 */
public final class TtsInit implements TextToSpeech.OnInitListener {

    private final LeprosyPoure activity;
    private final int kind;
    private final String verse;
    private final String number;

    public TtsInit(LeprosyPoure activity, int kind, String verse, String number) {
        this.activity = activity;
        this.kind = kind;
        this.verse = verse;
        this.number = number;
    }

    @Override
    public void onInit(int status) {
        TextToSpeech tts = LeprosyPoure.ttsReference != null ? (TextToSpeech) LeprosyPoure.ttsReference.get() : null;
        if (activity.audioDialog != null && activity.audioDialog.isShowing()) {
            activity.audioDialog.dismiss();
        }
        if (status != TextToSpeech.SUCCESS || tts == null) {
            AppHelper.showToast(activity, activity.getResources().getStringArray(R.array.qcouchinStuff)[0], 1,
                    Gravity.CENTER, false);
            return;
        }
        if (activity.audioLang != null) {
            // The language is taken as a BCP 47 tag, e.g. "en-US".
            tts.setLanguage(Locale.forLanguageTag(activity.audioLang));
        }
        if (activity.audioVoices != null && tts.getVoices() != null) {
            for (Voice voice : tts.getVoices()) {
                // Voices are matched by exact name; with no match the engine keeps its current
                // voice.
                if (voice.getName().equals(activity.audioVoices)) {
                    tts.setVoice(voice);
                }
            }
        }
        // Rate and pitch are stored as doubles and narrowed to float for the engine.
        tts.setSpeechRate((float) activity.speechRate);
        tts.setPitch((float) activity.speechVoice);
        // audioEnabled is set only after a successful setup, before reading starts.
        activity.audioEnabled = true;
        if (kind == 1) {
            activity.speakChapter(activity.verses);
        } else if (kind == 2) {
            activity.speakVerse(verse, number);
        }
    }
}
