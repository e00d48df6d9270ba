package b;

import android.content.DialogInterface;

import androidx.preference.ListPreference;

/**
 * Row click of a list preference's single-choice dialog: 3 = DividiQxmtn, 4 = LoosedChild. The
 * value at the clicked row is stored when the change listener allows it, then the dialog closes.
 */
public final class ChoiceClickListener implements DialogInterface.OnClickListener {

    private final int kind;
    private final ListPreference preference;
    private final CharSequence[] values;

    public ChoiceClickListener(int kind, ListPreference preference, CharSequence[] values) {
        this.kind = kind;
        this.preference = preference;
        this.values = values;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 3:
            case 4:
                // which is the clicked row, so values must be at least as long as the dialog's
                // list or this throws.
                String value = values[which].toString();
                // A listener that returns false leaves the stored value unchanged, yet the dialog
                // still closes.
                if (preference.callChangeListener(value)) preference.setValue(value);
                dialog.dismiss();
                break;
            default:
                break;
        }
    }
}
