package study.bible.with.explanation.offline.shemuescvdx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import database.DatabaseHelper;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import study.bible.with.explanation.offline.common.SettingsActivity;
import study.bible.with.explanation.offline.common.SettingsLauncherActivity;
import study.bible.with.explanation.offline.outwardblinde.PlaguesAfrai;
import study.bible.with.explanation.offline.taanacfrankin.AppHelper;

@RunWith(RobolectricTestRunner.class)
public class AssyrLikewTest {

    @Test
    public void dailyVerseFromTheShippedDataIsPostedAndStored() {
        Context context = RuntimeEnvironment.getApplication();
        ArrayList<String> verse = DatabaseHelper.getInstance(context).getDailyVerse();
        String reference = verse.get(3) + " " + verse.get(2) + ":" + verse.get(0);

        new AssyrLikew().onReceive(context, new Intent("1"));

        Notification notification = shadowOf(context.getSystemService(NotificationManager.class)).getNotification(3010);
        assertEquals(reference + " \"" + verse.get(4) + "\"", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(PlaguesAfrai.class.getName(), tap.getComponent().getClassName());
        assertEquals("daily", tap.getStringExtra("from"));
        // The stored verse is what the older home screen reads back (count, text, book id, name, ...).
        ArrayList<String> stored = AppHelper.getDailyVerse(context);
        assertEquals(verse.get(4), stored.get(1));
        assertEquals(verse.get(1), stored.get(2));
        assertTrue(AppHelper.isReminderScheduled(context));

        // Its action opens the settings and leaves no empty screen behind them.
        Intent disable = shadowOf(notification.actions[0].actionIntent).getSavedIntent();
        SettingsLauncherActivity launcher = Robolectric.buildActivity(SettingsLauncherActivity.class, disable).setup().get();
        assertEquals(SettingsActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        assertTrue(launcher.isFinishing());
    }
}
