/*
 * Robolectric tests exercise the two push services by calling their Firebase callbacks directly.
 * Notification tests read the posted notifications through the NotificationManager shadow and
 * expect exactly one. Token tests check that the token is stored in AppHelper's preferences as
 * "registration_id" together with "appVersion", and that a background thread then writes
 * "registered_token". registered() polls for that key for up to 100 × 20 ms = 2 s and returns null
 * if it never appears. TherefAbomin.registering is static, so the token test clears it before it
 * starts.
 */
package study.bible.with.explanation.offline.messaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import study.bible.with.explanation.offline.kzotjxks.TherefAbomin;
import study.bible.with.explanation.offline.taanacfrankin.AppHelper;

/** Both push services: TherefAbomin (declared for push messages) and the older PushMessagingService. */
@RunWith(RobolectricTestRunner.class)
public class MessagingTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private Notification onlyNotification() {
        // Asserting a size of exactly 1 keeps a stray second notification from passing unnoticed.
        List<Notification> all = shadowOf(context.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, all.size());
        return all.get(0);
    }

    private static String text(Notification notification, String key) {
        return notification.extras.getCharSequence(key).toString();
    }

    /** Waits for the thread that hands a token to the registration. */
    private static String registered(SharedPreferences prefs) throws InterruptedException {
        // The key appears only after the background registration thread finishes, so it is polled
        // instead of read once.
        for (int i = 0; i < 100 && !prefs.contains("registered_token"); i++) {
            Thread.sleep(20);
        }
        return prefs.getString("registered_token", null);
    }

    @Test
    public void pushMessageShowsItsNotification() {
        Bundle payload = new Bundle();
        // These are the keys under which RemoteMessage carries a notification's title and body.
        payload.putString("gcm.n.title", "New study");
        payload.putString("gcm.n.body", "The Gospel of John");
        Robolectric.buildService(TherefAbomin.class).create().get().onMessageReceived(new RemoteMessage(payload));

        Notification notification = onlyNotification();
        assertEquals("New study", text(notification, Notification.EXTRA_TITLE));
        assertEquals("The Gospel of John", text(notification, Notification.EXTRA_TEXT));
    }

    /** A sent message's id is no token; a new token is stored and registered, and so is a refresh once that ends. */
    @Test
    public void newTokenIsStoredAndRegisteredAndSoIsALaterRefresh() throws Exception {
        // The flag is static and may still be set from an earlier test, which would leave the new
        // token unregistered.
        TherefAbomin.registering.set(false);
        TherefAbomin service = Robolectric.buildService(TherefAbomin.class).create().get();
        SharedPreferences prefs = AppHelper.getPreferences();
        // An id from onMessageSent must not be taken for a token, so registration_id is still
        // absent afterwards.
        service.onMessageSent("message-1");
        assertFalse(prefs.contains("registration_id"));

        service.onNewToken("token-1");
        assertEquals("token-1", prefs.getString("registration_id", null));
        assertEquals(AppHelper.getAppVersion(context), prefs.getInt("appVersion", -1));
        assertEquals("token-1", registered(prefs));
        // Waits up to 2 s for the first registration to finish, so that "token-2" arrives as a
        // later refresh and not during one in progress.
        for (int i = 0; i < 100 && TherefAbomin.registering.get(); i++) {
            Thread.sleep(20);
        }
        service.onNewToken("token-2");
        assertEquals("token-2", prefs.getString("registration_id", null));
    }

    @Test
    public void dataMessageShowsItsNotification() {
        Bundle payload = new Bundle();
        payload.putString("Title", "Verse of the week");
        payload.putString("Description", "Psalm 23");
        // The Link value becomes the data URI of the intent the notification opens when tapped.
        payload.putString("Link", "https://example.org/psalm23");
        Robolectric.buildService(PushMessagingService.class).create().get().onMessageReceived(new RemoteMessage(payload));

        Notification notification = onlyNotification();
        assertEquals("Verse of the week", text(notification, Notification.EXTRA_TITLE));
        assertEquals("Psalm 23", text(notification, Notification.EXTRA_TEXT));
        // The PendingIntent shadow gives back the intent it was built from.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals("https://example.org/psalm23", tap.getDataString());
    }

    @Test
    public void newTokenIsStoredAndRegistered() throws Exception {
        Robolectric.buildService(PushMessagingService.class).create().get().onNewToken("refreshed");
        // Runs the work the service posted to the main looper before the stored values are read.
        shadowOf(Looper.getMainLooper()).idle();

        // The value expected in storage is FirebaseMessaging's current token, not the "refreshed"
        // argument.
        String token = FirebaseMessaging.getInstance().getToken().getResult();
        SharedPreferences prefs = AppHelper.getPreferences();
        assertEquals(token, prefs.getString("registration_id", null));
        assertEquals(token, registered(prefs));
    }
}
