/*
 * Robolectric tests of the settings screen RequireThousa and of the activities that lead to it.
 * open builds the activity and returns the MainFragment placed in xesteemIdz. Tests click a
 * preference, pick from the dialog it shows, and read the result from BiblePreferences, or from
 * the default shared preferences for the notification time. The colour test waits for
 * EldersTbzpn.swatchColors to fill before opening the picker a second time. find searches a
 * dialog's views depth-first for the first view of a given class.
 */
package study.bible.with.explanation.offline.follyoda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.preference.EditTextPreference;
import androidx.preference.PreferenceManager;

import bi.MainFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import study.bible.with.explanation.offline.EldersTbzpn;
import study.bible.with.explanation.offline.R;
import study.bible.with.explanation.offline.common.SettingsActivity;
import study.bible.with.explanation.offline.common.SettingsLauncherActivity;
import study.bible.with.explanation.offline.rykjbks.DividiQxmtn;
import study.bible.with.explanation.offline.rykjbks.MoneyEshtemo;
import study.bible.with.explanation.offline.rykjbks.PersonsStraigh;
import study.bible.with.explanation.offline.rykjbks.PleadTrviw;

@RunWith(RobolectricTestRunner.class)
public class RequireThousaTest {

    private RequireThousa screen;

    private MainFragment open() {
        screen = Robolectric.buildActivity(RequireThousa.class).setup().get();
        // The settings list is the MainFragment that the activity places in the xesteemIdz
        // container.
        return (MainFragment) screen.getSupportFragmentManager().findFragmentById(R.id.xesteemIdz);
    }

    private SharedPreferences prefs() {
        // Mode 0 is Context.MODE_PRIVATE.
        return screen.getSharedPreferences("BiblePreferences", 0);
    }

    @Test
    public void listChoiceIsStoredAndShownInTheSummary() {
        DividiQxmtn textSize = open().findPreference("fontSize");
        textSize.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Picking index 2 stores the int 2, changes the summary to "120 %", and sets zzqeitSalt to
        // true.
        dialog.getListView().performItemClick(null, 2, 2);

        assertEquals(2, prefs().getInt("fontSize", -1));
        assertEquals("120 %", textSize.getSummary().toString());
        assertTrue(prefs().getBoolean("zzqeitSalt", false));
    }

    /** Untouched, the lists show the values the app falls back to. */
    @Test
    public void untouchedListsShowTheDefaults() {
        MainFragment settings = open();
        assertEquals("Day", settings.findPreference("modType").getSummary().toString());
        assertEquals("100 %", settings.findPreference("fontSize").getSummary().toString());
        assertEquals("Every 5 days", settings.findPreference("remember").getSummary().toString());
    }

    @Test
    public void nightModeIsStoredAndApplied() {
        MoneyEshtemo nightMode = open().findPreference("modType");
        nightMode.performClick();
        nightMode.dialog.getListView().performItemClick(null, 1, 1);

        // List index 1 is stored as 2 and applied as MODE_NIGHT_YES, so the picked index and the
        // stored value differ.
        assertEquals(2, prefs().getInt("modType", -1));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        // The default night mode is process-wide static state, so the test sets it back to keep
        // later tests in day mode.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
    }

    /** The alarms read the notification time from the default preferences. */
    @Test
    public void notificationTimeGoesWhereTheAlarmsReadIt() {
        EditTextPreference time = open().findPreference("verTime");
        time.setText("6:45");

        assertEquals("6:45", PreferenceManager.getDefaultSharedPreferences(screen).getString("verTime", null));
        assertEquals("6:45", time.getSummary().toString());
    }

    @Test
    public void textSizeDialogChecksTheStoredValueAmongTheValuesItShows() {
        open();
        // A fresh, non-persistent instance, so setValue("3") writes nothing to the preferences.
        // After onClick, its dialog must check position 3.
        DividiQxmtn textSize = new DividiQxmtn(screen, null);
        textSize.setPersistent(false);
        textSize.setValue("3");
        textSize.onClick();

        assertEquals(3, textSize.dialog.getListView().getCheckedItemPosition());
    }

    @Test
    public void colourPickerStoresThePickedColour() throws InterruptedException {
        PersonsStraigh colour = open().findPreference("qbzqUnbel");
        colour.performClick();
        // Waits up to 500 × 10 ms while swatchColors is null or empty or the preference is still
        // loading. The first click above is what leads the colours to load.
        for (int i = 0; i < 500 && (EldersTbzpn.swatchColors == null || EldersTbzpn.swatchColors.length == 0 || colour.loading); i++) {
            Thread.sleep(10);
        }
        // Runs main-looper work posted when loading ended, before the second click opens the
        // picker.
        ShadowLooper.idleMainLooper();
        colour.performClick();
        GridView grid = find(colour.dialog.getWindow().getDecorView(), GridView.class);
        // Picking grid item 1 must store swatchColors[1] and set swatchColor to the same value.
        grid.performItemClick(null, 1, 1);

        int picked = EldersTbzpn.swatchColors[1];
        assertEquals(picked, prefs().getInt("qbzqUnbel", 0));
        assertEquals(picked, colour.swatchColor);
    }

    @Test
    public void shortcutExtrasOpenTheirTarget() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RequireThousa.class)
                .putExtra("gairnRtihBiblia", "Daily").putExtra("omeetinPjrde", "bbowelFoolis");
        screen = Robolectric.buildActivity(RequireThousa.class, intent).setup().get();

        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals("study.bible.with.explanation.offline.follyoda.KnowestHebro", opened.getComponent().getClassName());
        assertEquals("Daily", opened.getStringExtra("Action"));
    }

    @Test
    public void trampolinesOpenTheSettingsScreens() {
        PleadTrviw fromNotification = Robolectric.buildActivity(PleadTrviw.class).setup().get();
        assertEquals(RequireThousa.class.getName(), shadowOf(fromNotification).getNextStartedActivity().getComponent().getClassName());
        // The trampoline finishes itself after starting RequireThousa.
        assertTrue(fromNotification.isFinishing());

        // The older launcher starts SettingsActivity, which must host a MainFragment in its
        // container.
        SettingsLauncherActivity older = Robolectric.buildActivity(SettingsLauncherActivity.class).setup().get();
        assertEquals(SettingsActivity.class.getName(), shadowOf(older).getNextStartedActivity().getComponent().getClassName());
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertTrue(settings.getSupportFragmentManager().findFragmentById(R.id.container) instanceof MainFragment);
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
