/*
 * Turns a clicked dialog row index into the preference's stored value, but only if the
 * preference's change listener allows it.
 */
package b2;

import android.content.DialogInterface;

import androidx.preference.ListPreference;

/** Row click of MoneyEshtemo's dialog (1): stores the clicked entry's value, then closes. */
public final class EntryClickListener implements DialogInterface.OnClickListener {

    private final int kind;
    private final ListPreference preference;

    public EntryClickListener(int kind, ListPreference preference) {
        this.kind = kind;
        this.preference = preference;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (kind == 1) {
            String value = preference.getEntryValues()[which].toString();
            // setValueIndex stores the entry value at the same index, which is the value the
            // listener was asked about. The dialog closes even if the listener refuses.
            if (preference.callChangeListener(value)) preference.setValueIndex(which);
            dialog.dismiss();
        }
    }
}
