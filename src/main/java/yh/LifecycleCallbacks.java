/*
 * Application.ActivityLifecycleCallbacks implementation in which each of the seven callbacks has
 * an empty body, so every activity lifecycle event passes through it with no effect. The
 * constructor stores the EldersTbzpn application and a SharedPreferences instance in final fields.
 */
package yh;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.os.Bundle;

import study.bible.with.explanation.offline.EldersTbzpn;

/**
 * The activity lifecycle callbacks EldersTbzpn registers. Nothing in the tree tells what they did,
 * so they do nothing.
 */
public class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    private final EldersTbzpn app;
    private final SharedPreferences prefs;

    /**
     * Both references are held for as long as EldersTbzpn keeps this callbacks object registered.
     */
    public LifecycleCallbacks(EldersTbzpn app, SharedPreferences prefs) {
        this.app = app;
        this.prefs = prefs;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
