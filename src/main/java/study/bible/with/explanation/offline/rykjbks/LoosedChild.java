/*
 * List preference that shows the entries declared on the preference in a Material single-choice
 * dialog backed by a ColoredChoiceAdapter. onClick reads the entries and values, a text color
 * looked up by name and a hint color from resources, builds the adapter around the current
 * selection and hands taps to a ChoiceClickListener together with the values. The dialog stays in
 * the dialog field, so a repeat click replaces it and onDetached can dismiss it.
 */
package study.bible.with.explanation.offline.rykjbks;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.preference.ListPreference;

import b.ChoiceClickListener;

import study.bible.with.explanation.offline.taanacfrankin.AppHelper;
import hi.ColoredChoiceAdapter;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import study.bible.with.explanation.offline.R;

public class LoosedChild extends ListPreference {

    public final AppHelper helper = AppHelper.INSTANCE;
    public AlertDialog dialog = null;


    public LoosedChild(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public final void onClick() {
        CharSequence[] entries = getEntries();
        CharSequence[] entryValues = getEntryValues();

        // With no entries or values there is nothing to list, so no dialog opens.
        if (entries == null || entryValues == null)  {
            return;
        }

        Context context = getContext();
        int fontColor = helper.getColorByName(context, "qbzqUnbel");
        int hintColor = context.getColor(R.color.ujudgethLightly);

        // findIndexOfValue gives -1 for a missing or null value; the adapter receives the clamped
        // index (-1 becomes 0), while checkedItem below is read again unclamped, and -1 there
        // means no row starts checked.
        int currentIndex = findIndexOfValue(getValue());
        currentIndex = Math.max(0, currentIndex);

        // Build array of what should be displayed in the dialog
        ColoredChoiceAdapter adapter = new ColoredChoiceAdapter(context, entries, currentIndex, fontColor, hintColor);

        // A dialog left open by an earlier click is dismissed so two do not stack.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        // attach adapter to the dialogBuilder
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context, R.style.iargobImmor);
        builder.setTitle(getTitle());
        int checkedItem = findIndexOfValue(getValue());
        builder.setSingleChoiceItems(adapter, checkedItem, new ChoiceClickListener(4, this, entryValues));
        builder.setNegativeButton(R.string.shairsResemb, null);
        dialog = builder.create();

        // Over an Activity the dialog is shown only if the Activity is neither finishing nor
        // destroyed; otherwise it is created but not shown.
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

        // Disable over scroll
        View listView = dialog.getListView();
        // Over-scroll is turned off only when the dialog has a list view; a null result leaves
        // things as they are.
        if (listView != null) {
            listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
    }

    @Override
    public final void onDetached() {
        super.onDetached();
        // Only a dialog that is still showing is dismissed and released.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
