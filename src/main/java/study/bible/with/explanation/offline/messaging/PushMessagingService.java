/*
 * Handles Firebase Cloud Messaging traffic. Data messages are unpacked into five strings and
 * passed to NotificationHelper for display. When a new token is issued, registerFcmToken asks for
 * the current token, saves it with the app version in a preference store, hands it to
 * TokenRegistrar, and logs success or failure through AnalyticsTracker.
 */
package study.bible.with.explanation.offline.messaging;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import gi.NotificationHelper;

import study.bible.with.explanation.offline.taanacfrankin.AnalyticsTracker;
import study.bible.with.explanation.offline.taanacfrankin.AppHelper;

public class PushMessagingService extends FirebaseMessagingService {


    private final AppHelper appHelper = AppHelper.INSTANCE;
    private final AnalyticsTracker tracker = AnalyticsTracker.INSTANCE;
    private static PushMessagingService instance = null;

    public static PushMessagingService getInstance() {
        if (instance == null) {
            instance = new PushMessagingService();
        }
        return instance;
    }

    @Override
    public void onMessageReceived(final RemoteMessage message) {
        // Each data key missing from the payload becomes an empty string, so NotificationHelper
        // never gets null for these five fields.
        final String title = message.getData().get("Title") != null ? message.getData().get("Title") : "";
        final String description = message.getData().get("Description") != null ? message.getData().get("Description") : "";
        final String link = message.getData().get("Link") != null ? message.getData().get("Link") : "";
        // The "Extra" key goes on as category, and "BigImg" as the image URL.
        final String category = message.getData().get("Extra") != null ? message.getData().get("Extra") : "";
        final String iconUrl = message.getData().get("BigImg") != null ? message.getData().get("BigImg") : "";

        NotificationHelper.INSTANCE.show(this, title, description, link, category, iconUrl);

    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        // The service passes itself as the context; the token argument is not used, and a fresh
        // token is requested from FirebaseMessaging instead.
        registerFcmToken(this);
    }

    public void registerFcmToken(final Context context) {
        // prefs is captured before the asynchronous call so the listener can write to it when the
        // task completes.
        final SharedPreferences prefs = appHelper.getPreferences(context, getClass().getSimpleName());
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(Task<String> task) {

                // On failure the exception's string form is logged ("null" if there is none), and
                // nothing is stored or sent.
                if (!task.isSuccessful()) {
                    Exception taskException = task.getException();
                    tracker.logEvent(context, "Register FCM", "Fail", String.valueOf(taskException));
                    return;
                }


                final String fcmToken = task.getResult();
                int appVersion = appHelper.getAppVersion(context);

                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("registration_id", fcmToken);
                editor.putInt("appVersion", appVersion);
                // The token and version are stored before server registration starts, so they are
                // saved even if TokenRegistrar never calls back.
                editor.apply();

                TokenRegistrar.INSTANCE.register(fcmToken, new RegistrationCallback() {
                    @Override
                    public void onResult(String result) {
                        // The result string is not inspected, so any callback is logged as "Ok".
                        tracker.logEvent(context, "Register FCM", "Ok", "Fine");
                    }
                });

            }
        });
    }

}
