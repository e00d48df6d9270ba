package splash;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

import study.bible.with.explanation.offline.follyoda.KnowestHebro;

/** GET of the remote config JSON that the splash asks for. */
public class ConfigRequest extends JsonObjectRequest {
    public ConfigRequest(KnowestHebro activity, String url, Response.Listener<JSONObject> listener,
                         Response.ErrorListener errorListener) {
        // The GET sends no body. A reply that is not a JSON object goes to the error listener.
        super(Method.GET, url, null, listener, errorListener);
    }
}
