/*
 * Works as a trampoline from a notification action: it applies the saved night-mode setting, logs
 * an analytics event, starts SettingsActivity without history and finishes itself at once.
 */
package study.bible.with.explanation.offline.common;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import base.BaseActivity;
import study.bible.with.explanation.offline.taanacfrankin.AnalyticsTracker;

public class SettingsLauncherActivity extends BaseActivity {

    SharedPreferences prefs;
    int modType;

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        prefs = getSharedPreferences("BiblePreferences", Context.MODE_PRIVATE);
        // "modType" is handed straight to setDefaultNightMode, so stored values must be valid
        // AppCompatDelegate night-mode constants; the default 1 is MODE_NIGHT_NO.
        modType = prefs.getInt("modType", 1);
        androidx.appcompat.app.AppCompatDelegate.setDefaultNightMode(modType);
        AnalyticsTracker.INSTANCE.logEvent(this, "Settings", "Open", "From notification");
        Intent intent = new Intent(this, SettingsActivity.class);
        // NO_HISTORY keeps SettingsActivity off the back stack once the user leaves it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        startActivity(intent);
        finish();

    }

}
