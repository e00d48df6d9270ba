/*
 * List preference that shows its choices in a Material single-choice dialog built from two fixed
 * string-array resources rather than from the entries set on the preference. onClick reads the
 * labels and values, finds the stored value's position, wraps everything in a LabeledChoiceAdapter
 * and shows the dialog, which it keeps in the dialog field. A ChoiceClickListener receives each
 * tap together with the values array. onDetached dismisses a showing dialog once the preference
 * leaves its hierarchy.
 */
package study.bible.with.explanation.offline.rykjbks;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.ListPreference;

import b.ChoiceClickListener;

import study.bible.with.explanation.offline.taanacfrankin.AppHelper;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import study.bible.with.explanation.offline.R;

import zh.LabeledChoiceAdapter;

public class DividiQxmtn extends ListPreference {

    public final AppHelper helper = AppHelper.INSTANCE;
    public AlertDialog dialog = null;


    public DividiQxmtn(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public final void onClick() {
        Context context = getContext();

        final String[] entries = context.getResources().getStringArray(R.array.gdfcxrHamst);
        final String[] entryValues = context.getResources().getStringArray(R.array.ukeepesJustu);

        // If either array is empty no dialog opens; the arrays are paired by position, so value n
        // belongs to label n.
        if (entries.length == 0 || entryValues.length == 0) {
            return;
        }

        // indexOf gives -1 when the stored value, null included, is not among the values, and
        // clamping turns that into 0, so for a missing value "x" the first choice is highlighted.
        int currentIndex = java.util.Arrays.asList(entryValues).indexOf(getValue());
        currentIndex = Math.max(0, currentIndex);

        // Build array of what should be displayed in the dialog
        LabeledChoiceAdapter adapter = new LabeledChoiceAdapter(context, entries, entryValues, currentIndex);

        // A dialog still open from an earlier click is dismissed so two do not stack.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        // attach adapter to the dialogBuilder
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context, R.style.iargobImmor);
        builder.setTitle(R.string.hkdyaXrcke);
        builder.setSingleChoiceItems(adapter, currentIndex, new ChoiceClickListener(3, this, entryValues));
        builder.setNegativeButton(R.string.shairsResemb, null);
        dialog = builder.create();

        // Over an Activity the dialog is shown only if the Activity is neither finishing nor
        // destroyed; otherwise it is created and kept in the field but never shown, and
        // styleDialog is always called after show().
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                dialog.show();
                helper.styleDialog(context, dialog);
            }
        } else {
            dialog.show();
            helper.styleDialog(context, dialog);
        }
    }

    @Override
    public final void onDetached() {
        super.onDetached();
        // Only a dialog that is still showing is dismissed and released here.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
