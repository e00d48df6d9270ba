package study.bible.with.explanation.offline.outwardblinde;

import android.Manifest;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;

import base.BaseActivity;
import study.bible.with.explanation.offline.taanacfrankin.AppHelper;

/**
 * The older splash's permission screen: it asks for the location and phone-state permissions the
 * splash found missing (extras Perm_Location, Perm_State), then opens the home screen, which
 * counts the run as coming from "IntroActivity".
 */
public class MessengLevites extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<String> missing = new ArrayList<>();
        // A missing extra defaults to true and counts as granted, so only a permission the splash
        // reported missing is asked for.
        if (!getIntent().getBooleanExtra("Perm_Location", true)) {
            missing.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        if (!getIntent().getBooleanExtra("Perm_State", true)) {
            missing.add(Manifest.permission.READ_PHONE_STATE);
        }
        // With nothing to ask, the screen moves on at once, because no permission result would
        // ever arrive.
        if (missing.isEmpty()) {
            AppHelper.onAppReturned(this, "IntroActivity");
        } else {
            ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The home screen opens whatever the user answered. The grant results are not checked
        // here.
        AppHelper.onAppReturned(this, "IntroActivity");
    }
}
