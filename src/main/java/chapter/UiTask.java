package chapter;

import android.content.SharedPreferences;
import android.view.View;

import java.util.HashMap;

import core.Settings;

import helpers.Fonts;

import study.bible.with.explanation.offline.follyoda.LeprosyPoure;

/**
 * The reader's small jobs: 0 shows the loading overlay, 3 starts the speech engine to read the
 * chapter, 6 reads the settings. Nothing tells what the relayouts after a configuration change
 * (1, 2) do, so they do nothing.
 */
public final class UiTask implements Runnable {

    /**
     * Never null; every kind reads the reader screen through this reference.
     */
    private final LeprosyPoure activity;
    private final int kind;

    public UiTask(LeprosyPoure activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0) {
            // The overlay may not exist yet. Then nothing is shown.
            if (activity.loadingOverlay != null) {
                activity.loadingOverlay.setVisibility(View.VISIBLE);
            }
        } else if (kind == 3) {
            activity.startSpeech(1, "", "");
        } else if (kind == 6) {
            // Without the screen's own preferences the default ones are read. If neither exists,
            // values becomes an empty map, so this task never leaves it null.
            SharedPreferences settings = activity.settingsPrefs != null ? activity.settingsPrefs : Fonts.defaultPrefs();
            Settings.instance.values = settings != null ? settings.getAll() : new HashMap<String, Object>();
        }
    }
}
