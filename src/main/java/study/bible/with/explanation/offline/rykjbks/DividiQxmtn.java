package study.bible.with.explanation.offline.rykjbks;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.ListPreference;

import b.b1_2;

import study.bible.with.explanation.offline.taanacfrankin.AppHelper;

import k.d_2;
import k.g_2;

import p3.u_2;

import study.bible.with.explanation.offline.R;

import zh.LabeledChoiceAdapter;

/**
 * List preference whose choices come from fixed string arrays rather than the preference's own
 * entries.
 */
public class DividiQxmtn extends ListPreference {

    public final AppHelper helper = AppHelper.INSTANCE;
    public g_2 dialog = null;


    public DividiQxmtn(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public final void n() {
        Context context = a;

        final String[] entries = context.getResources().getStringArray(R.array.gdfcxrHamst);
        final String[] entryValues = context.getResources().getStringArray(R.array.ukeepesJustu);

        // Either array being empty stops the dialog from opening; arrays of different lengths are
        // not checked here.
        if (entries.length == 0 || entryValues.length == 0) {
            return;
        }

        int currentIndex = A(U);
        // A stored value with no match gives -1, which is clamped so the first entry is checked
        // instead.
        currentIndex = Math.max(0, currentIndex);

        // Build array of what should be displayed in the dialog
        LabeledChoiceAdapter adapter = new LabeledChoiceAdapter(context, entries, entryValues, currentIndex);

        // Any dialog still open from an earlier click is dismissed first, so only one is shown at
        // a time.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        // attach adapter to the dialogBuilder
        u_2 builder = new u_2(context, R.style.iargobImmor);
        d_2 params = (d_2) builder.b_4;
        params.d = params.a.getText(R.string.hkdyaXrcke);
        params.m = adapter;
        params.n = new b1_2(3, this, entryValues);
        params.s = currentIndex;
        params.r = true;
        params.i = params.a.getText(R.string.shairsResemb);
        params.j = null;
        dialog = builder.c();

        // A finishing or destroyed activity cannot host a window, so the dialog is built but not
        // shown.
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

    /**
     * Closes the open dialog together with the preference so it does not outlive its screen.
     */
    @Override
    public final void o() {
        super.o();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
