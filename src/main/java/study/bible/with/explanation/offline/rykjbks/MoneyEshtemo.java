/*
 * List preference whose entries appear in a Material single-choice dialog built with a plain
 * ChoiceAdapter and titled from a fixed string resource. onClick closes any earlier dialog, then
 * builds, publishes and shows a new one; EntryClickListener handles a tap on an entry and
 * DialogButtonListener handles the cancel button. The current dialog is also published through
 * EldersTbzpn.settingsDialogRef, and onDetached dismisses it if it is still showing.
 */
package study.bible.with.explanation.offline.rykjbks;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.ListPreference;

import b2.EntryClickListener;

import study.bible.with.explanation.offline.taanacfrankin.AppHelper;
import hi.DialogButtonListener;

import java.lang.ref.WeakReference;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import study.bible.with.explanation.offline.EldersTbzpn;
import study.bible.with.explanation.offline.R;

import zh.ChoiceAdapter;

public class MoneyEshtemo extends ListPreference {

    public final AppHelper helper = AppHelper.INSTANCE;
    public AlertDialog dialog = null;

    public MoneyEshtemo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MoneyEshtemo(Context context, AttributeSet attrs, int defStyleAttr) {
        // defStyleRes is passed as 0, so only the style attribute and the XML attributes shape the
        // preference.
        super(context, attrs, defStyleAttr, 0);
    }

    public MoneyEshtemo(Context context) {
        super(context, null);
    }


    @Override
    public final void onClick() {
        Context context = getContext();
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context, R.style.iargobImmor);
        // The earlier dialog is dismissed before the entries are checked, so a click with no
        // entries closes it and opens nothing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        CharSequence[] entries = getEntries();

        if (entries == null || entries.length == 0) return;


        ChoiceAdapter adapter = new ChoiceAdapter(context, entries);
        // -1 for a stored value missing from the values means no row starts checked.
        int checkedItem = findIndexOfValue(getValue());
        builder.setSingleChoiceItems(adapter, checkedItem, new EntryClickListener(1, this));

        builder.setNegativeButton(R.string.shairsResemb, new DialogButtonListener());
        dialog = builder.create();
        dialog.setCancelable(true);
        dialog.setTitle(context.getResources().getString(R.string.ssnetHigher));

        // A weak reference lets other code reach the current dialog without keeping it from being
        // collected once nothing else holds it.
        EldersTbzpn.settingsDialogRef = new WeakReference<>(dialog);

        // Over an Activity the dialog is shown only if the Activity is neither finishing nor
        // destroyed.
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
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
