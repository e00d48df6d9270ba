/*
 * Hosts the settings screen. onCreate sets the layout, applies AppHelper's window setup, gets a
 * preference store for this class, swaps the action bar title for a custom inflated view and
 * places a MainFragment in the container. onResume clears the "ExtraData" preference each time the
 * screen returns to the foreground. The home button finishes the activity, and back navigation
 * plays the back animations.
 */
package study.bible.with.explanation.offline.common;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import base.BaseActivity;
import bi.MainFragment;

import study.bible.with.explanation.offline.R;
import study.bible.with.explanation.offline.taanacfrankin.AppHelper;

public class SettingsActivity extends BaseActivity {

    private SharedPreferences prefs;
    private final AppHelper appHelper = AppHelper.INSTANCE;

    /**
     * Sets the back-navigation animation once the activity has finished.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        appHelper.setupWindow(this, getWindow());

        prefs = appHelper.getPreferences(this, getClass().getSimpleName());
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            // The built-in title is hidden so that the custom view attached below is the only
            // title shown.
            actionBar.setDisplayShowTitleEnabled(false);
            LayoutInflater mInflater = LayoutInflater.from(this);
            // The view is inflated with a null parent because setCustomView attaches it, not the
            // inflater.
            View mCustomView = mInflater.inflate(R.layout.actionbar_title, null);
            TextView mTitleTextView = mCustomView.findViewById(R.id.actionbar_title_text);
            actionBar.setCustomView(mCustomView);
            actionBar.setDisplayShowCustomEnabled(true);
            mTitleTextView.setText(getResources().getString(R.string.settings_title));
        }

        MainFragment settingFragment = new MainFragment();
        // replace, not add, removes any fragment already in R.id.container before MainFragment
        // goes in.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, settingFragment).commit();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The item is still passed to the superclass after finish(), so the return value
            // always comes from super.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // prefs is assigned in onCreate, which runs before every onResume; apply() writes the
        // empty value asynchronously.
        prefs.edit().putString("ExtraData", "").apply();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

}
