package study.bible.with.explanation.offline.messaging;

import android.content.SharedPreferences;

import study.bible.with.explanation.offline.taanacfrankin.AppHelper;

/**
 * Hands a push token to the app's push registration (also gi.TokenSender's job for TherefAbomin). No push
 * server is served (the Firebase stand-in makes tokens on the device), so the registration is kept
 * on the device: the token is stored under "registered_token" and the callback gets it.
 */
public final class TokenRegistrar {
    public static final TokenRegistrar INSTANCE = new TokenRegistrar();

    private TokenRegistrar() {
    }

    public void register(String token, RegistrationCallback callback) {
        // This is null until the application context exists. The token is then not stored, but the
        // callback below still receives it.
        SharedPreferences prefs = AppHelper.getPreferences();
        if (prefs != null) {
            prefs.edit().putString("registered_token", token).apply();
        }
        // A null callback is allowed; the token is then only stored.
        if (callback != null) {
            callback.onResult(token);
        }
    }
}
