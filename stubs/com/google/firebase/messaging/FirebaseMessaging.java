// Stand-in for Firebase Cloud Messaging, which needs Google's push servers: the push token is made on the device and kept in the app's own preferences.
package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public final class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    private FirebaseMessaging() {
    }

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    /** The first call makes a random token and keeps it; later calls give the same one. */
    public Task<String> getToken() {
        SharedPreferences prefs = prefs();
        synchronized (INSTANCE) {
            String token = prefs.getString("token", null);
            if (token == null) {
                token = UUID.randomUUID().toString();
                prefs.edit().putString("token", token).apply();
            }
            return Tasks.forResult(token);
        }
    }

    /**
     * Only stored here; the SDK also starts fetching a token when enabled.
     */
    public void setAutoInitEnabled(boolean enabled) {
        prefs().edit().putBoolean("autoInit", enabled).apply();
    }

    /** Like the SDK, this takes no Context: the process's Application is looked up. */
    private static SharedPreferences prefs() {
        Context app;
        try {
            app = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No application to keep the push token in", e);
        }
        return app.getSharedPreferences("FirebaseMessaging", Context.MODE_PRIVATE);
    }
}
