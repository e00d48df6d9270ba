package bi;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.preference.PreferenceDataStore;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import java.util.Arrays;
import java.util.List;

import study.bible.with.explanation.offline.R;

/**
 * The settings list (R.xml.pref). Values go to "BiblePreferences", where the screens read them;
 * keys the screens read as ints are stored as ints although their list and switch rows hold text
 * and booleans. Every change raises "zzqeitSalt", on which the screens reload their settings. The
 * notification time "verTime" goes to the default preferences, where the alarms read it; a chosen
 * night mode ("modType") is applied at once, as AppHelper.toggleNightMode does.
 */
public class MainFragment extends PreferenceFragmentCompat {

    /**
     * These keys are stored as ints: a list row's text is parsed, and a switch's boolean is stored
     * as 1 or 0.
     */
    static final List<String> INT_KEYS = Arrays.asList("modType", "fontSize", "isRemember", "remember");

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        SharedPreferences prefs = requireContext().getSharedPreferences("BiblePreferences", Context.MODE_PRIVATE);
        // Set before the rows are inflated, so every row reads and writes through Store and not
        // the default file.
        getPreferenceManager().setPreferenceDataStore(new Store(prefs, PreferenceManager.getDefaultSharedPreferences(requireContext())));
        setPreferencesFromResource(R.xml.pref, rootKey);
    }

    static final class Store extends PreferenceDataStore {

        private final SharedPreferences prefs;
        private final SharedPreferences defaults;

        Store(SharedPreferences prefs, SharedPreferences defaults) {
            this.prefs = prefs;
            this.defaults = defaults;
        }

        @Override
        public void putString(String key, String value) {
            // Each write raises the change flag in the same edit as its value.
            SharedPreferences.Editor editor = prefs.edit().putBoolean("zzqeitSalt", true);
            // If an int key's row gives non-numeric text, the parse throws NumberFormatException.
            if (INT_KEYS.contains(key)) editor.putInt(key, Integer.parseInt(value));
            else if (key.equals("verTime")) defaults.edit().putString(key, value).apply();
            else editor.putString(key, value);
            editor.apply();
            // Applied after the write, so the mode in use matches the stored value.
            if (key.equals("modType")) AppCompatDelegate.setDefaultNightMode(Integer.parseInt(value));
        }

        @Override
        public String getString(String key, String defValue) {
            if (key.equals("verTime")) return defaults.getString(key, defValue);
            if (!INT_KEYS.contains(key)) return prefs.getString(key, defValue);
            // An int key that was never set shows the row's default, not 0.
            return prefs.contains(key) ? String.valueOf(prefs.getInt(key, 0)) : defValue;
        }

        @Override
        public void putBoolean(String key, boolean value) {
            SharedPreferences.Editor editor = prefs.edit().putBoolean("zzqeitSalt", true);
            if (INT_KEYS.contains(key)) editor.putInt(key, value ? 1 : 0);
            else editor.putBoolean(key, value);
            editor.apply();
        }

        @Override
        public boolean getBoolean(String key, boolean defValue) {
            if (!INT_KEYS.contains(key)) return prefs.getBoolean(key, defValue);
            // Any non-zero int reads as on.
            return prefs.getInt(key, defValue ? 1 : 0) != 0;
        }

        @Override
        public void putInt(String key, int value) {
            prefs.edit().putBoolean("zzqeitSalt", true).putInt(key, value).apply();
        }

        @Override
        public int getInt(String key, int defValue) {
            return prefs.getInt(key, defValue);
        }
    }
}
