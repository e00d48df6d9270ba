package splash;

import android.content.SharedPreferences;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONObject;

import study.bible.with.explanation.offline.follyoda.KnowestHebro;

/**
 * Stores the remote config: the int settings the screens read from the preferences and nothing
 * else writes ("splash" for the splash's ad variant, "svengeaComfo" the banner interval,
 * "rate_nativo" the home's rate counter, "internal_ads"). A failed request leaves the stored values.
 */
public class ConfigListener implements Response.Listener<JSONObject>, Response.ErrorListener {
    public static final String[] KEYS = {"splash", "svengeaComfo", "rate_nativo", "internal_ads"};
    public final KnowestHebro activity;

    public ConfigListener(KnowestHebro activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject config) {
        SharedPreferences prefs = activity.prefs;
        // Without the splash's preferences there is nowhere to store, and the response is dropped.
        if (prefs == null) {
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        for (String key : KEYS) {
            // Keys absent from the response keep their stored values. A present key that is not a
            // number is stored as 0.
            if (config.has(key)) {
                editor.putInt(key, config.optInt(key));
            }
        }
        // apply writes in the background; readers of the preferences see the new values at once.
        editor.apply();
    }

    /**
     * A failed request keeps the stored values.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
