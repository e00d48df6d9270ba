/*
 * Applies a tapped colour-grid cell to the preference; the colour comes from
 * EldersTbzpn.swatchColors at the tapped position, so the grid must list its colours in that
 * array's order.
 */
package hi;

import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceDataStore;

import study.bible.with.explanation.offline.EldersTbzpn;
import study.bible.with.explanation.offline.rykjbks.PersonsStraigh;

/** A picked swatch becomes the preference's colour: stored, shown in its swatch, dialog closed. */
public final class SwatchClickListener implements AdapterView.OnItemClickListener {

    private final PersonsStraigh preference;
    private final AlertDialog dialog;

    public SwatchClickListener(PersonsStraigh preference, AlertDialog dialog) {
        this.preference = preference;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int color = EldersTbzpn.swatchColors[position];
        // A change listener that returns false vetoes the pick: nothing is stored or redrawn, yet
        // the dialog still closes.
        if (preference.callChangeListener(color)) {
            PreferenceDataStore store = preference.getPreferenceDataStore();
            // A data store, when set, takes the value in place of the SharedPreferences file.
            if (store != null) store.putInt(preference.getKey(), color);
            else preference.getSharedPreferences().edit().putInt(preference.getKey(), color).apply();
            preference.swatchColor = color;
            preference.updateSwatch();
        }
        dialog.dismiss();
    }
}
