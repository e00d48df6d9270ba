/*
 * Receives Firebase Cloud Messaging callbacks, turns incoming messages into local notifications
 * and registers the device token. enableMessaging turns on auto-init and asks Firebase for the
 * current token, passing the result to a TokenListener, while onNewToken passes each refreshed
 * token to registerToken. registerToken is guarded by the process-wide registering flag, stores
 * the token and app version under "registration_id" and "appVersion" in the shared preferences,
 * then starts a thread running a TokenSendTask. onMessageReceived reads either the notification
 * payload or the data map and hands five strings to NotificationHelper.
 */
package study.bible.with.explanation.offline.kzotjxks;

import a7.RegistrationEnded;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import b.TokenSendTask;

import ca.TokenListener;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import gi.NotificationHelper;
import gi.TokenSender;

import study.bible.with.explanation.offline.taanacfrankin.AppHelper;

import java.util.concurrent.atomic.AtomicBoolean;

import study.bible.with.explanation.offline.EldersTbzpn;

public class TherefAbomin extends FirebaseMessagingService {

    /**
     * Shared by every caller in the process; it is never cleared here but by the registration's
     * answer (a7.RegistrationEnded 28), so a registerToken call made while one registration runs does nothing.
     */
    public static final AtomicBoolean registering = new AtomicBoolean(false);

    /**
     * compareAndSet tests and sets the flag in one atomic step, so of two callers racing on
     * different threads only one gets past this check.
     */
    public static void registerToken(Context context, String token) {
        // Check if already registering
        if (!registering.compareAndSet(false, true)) {
            return;
        }

        // First time, save the registration_id to preferences
        SharedPreferences p = AppHelper.getPreferences();
        int appVersion = AppHelper.getAppVersion(context);
        // When no preferences are available the token is not stored, yet the send below still
        // runs.
        if (p != null) {
            SharedPreferences.Editor editor = p.edit();
            editor.putString("registration_id", token);
            editor.putInt("appVersion", appVersion);
            // apply() writes in the background, so the calling thread is not blocked on disk.
            editor.apply();
        }

        // The send runs on a thread of its own, so the caller, which may be a messaging service
        // callback, returns at once.
        RegistrationEnded appLoader = new RegistrationEnded(28);
        TokenSender messagingWorker = new TokenSender(0);
        // Hand the token to a background worker
        new Thread(new TokenSendTask(messagingWorker, token, appLoader, 8)).start();
    }

    /**
     * A null context falls back to EldersTbzpn.appContext; if that is null too, nothing is enabled
     * or fetched.
     */
    public static void enableMessaging(Context context) {
        if (context == null) {
            context = EldersTbzpn.appContext;
        }
        if (context == null) {
            return;
        }

        // Auto-init lets Firebase create and refresh the token by itself, and the getToken call
        // below also asks for the current token right away.
        FirebaseMessaging.getInstance().setAutoInitEnabled(true);
        // Fetch the current token
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new TokenListener(context, (byte) 0));
    }


    @Override
    public final void onMessageReceived(RemoteMessage remoteMessage) {

        // Throwable is caught so that a malformed payload is logged through AppHelper.logError
        // instead of ending the service callback with an exception.
        try {
            // Check if message contains a notification payload.
            if (remoteMessage.getNotification() != null) {
                // Every field starts as an empty string, so showNotification never receives null
                // even when the payload omits a title, image, sound or link.
                String title = "";
                String body = "";
                String image = "";
                String sound = "";
                String link = "";

                if (remoteMessage.getNotification().getTitle() != null) {
                    title = remoteMessage.getNotification().getTitle();
                }

                if (remoteMessage.getNotification().getBody() != null) {
                    body = remoteMessage.getNotification().getBody();
                }

                if (remoteMessage.getNotification().getImageUrl() != null) {
                    image = String.valueOf(remoteMessage.getNotification().getImageUrl());
                }

                if (remoteMessage.getNotification().getSound() != null) {
                    sound = remoteMessage.getNotification().getSound();
                }

                Uri linkPayloadUri = remoteMessage.getNotification().getLink();
                if (linkPayloadUri != null) {
                    link = String.valueOf(linkPayloadUri);
                }

                NotificationHelper.INSTANCE.showNotification(this, title, body, image, sound, link);
                // The early return means a message carrying both payloads yields one notification,
                // built from the notification part.
                return;
            }

            // For data-only messages only the "title" key is read; body, image, sound and link
            // stay empty.
            if (!remoteMessage.getData().isEmpty()) {
                String title = "";
                String body = "";
                String image = "";
                String sound = "";
                String link = "";

                if (remoteMessage.getData().get("title") != null) {
                    title = remoteMessage.getData().get("title");
                }

                NotificationHelper.INSTANCE.showNotification(this, title, body, image, sound, link);
            }

        } catch (Throwable th) {
            AppHelper.logError(th);

        }
    }


    /**
     * Only the new-token callback goes through registerToken; a sent message's id is no token.
     */
    @Override
    public final void onMessageSent(String token) {
    }

    @Override
    public final void onNewToken(String token) {
        registerToken(this, token);
    }

}
