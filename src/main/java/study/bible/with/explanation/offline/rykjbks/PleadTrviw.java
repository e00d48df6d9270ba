/*
 * Applies the saved night mode, read from "modType" and falling back to 1 (MODE_NIGHT_NO) when
 * absent, logs an analytics open event, then forwards straight to RequireThousa and finishes
 * itself, so it never stays on screen.
 */
package study.bible.with.explanation.offline.rykjbks;

import android.content.Intent;
import android.os.Bundle;

import ci.CloseBackCallback;

import study.bible.with.explanation.offline.taanacfrankin.AnalyticsTracker;

import androidx.appcompat.app.AppCompatDelegate;

import study.bible.with.explanation.offline.follyoda.RequireThousa;

import base.BaseActivity;

public class PleadTrviw extends BaseActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Apply the saved mode
        AppCompatDelegate.setDefaultNightMode(preferences.getInt("modType", 1));

        // Log the open event
        AnalyticsTracker.INSTANCE.logEvent("Settings","Open","From notification");

        Intent intent = new Intent(this, RequireThousa.class);
        // With FLAG_ACTIVITY_NO_HISTORY the started screen leaves the back stack once the user
        // navigates away, and finish() removes this one, so neither stays behind.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        this.startActivity(intent);
        this.finish();

        CloseBackCallback cancelDialogCallback = new CloseBackCallback(8, this);
        // Registering with this activity as lifecycle owner removes the callback when the activity
        // is destroyed.
        getOnBackPressedDispatcher().addCallback(this, cancelDialogCallback);
    }
}
