package study.bible.with.explanation.offline.rykjbks;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.preference.ListPreference;

import b.b1_2;

import study.bible.with.explanation.offline.taanacfrankin.AppHelper;
import hi.ColoredChoiceAdapter;

import k.d_2;
import k.g_2;

import p3.u_2;

import study.bible.with.explanation.offline.R;

public class LoosedChild extends ListPreference {

    public final AppHelper helper = AppHelper.INSTANCE;
    public g_2 dialog = null;


    public LoosedChild(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public final void n() {
        // Uses the preference's own entries and values; if either is missing, no dialog opens.
        CharSequence[] entries = S;
        CharSequence[] entryValues = T;

        if (entries == null || entryValues == null)  {
            return;
        }

        Context context = a;
        int fontColor = helper.getColorByName(context, "qbzqUnbel");
        int hintColor = context.getColor(R.color.ujudgethLightly);

        // A missing value makes the adapter highlight the first row, but checkedItem below is not
        // clamped and can still be -1.
        int currentIndex = A(U);
        currentIndex = Math.max(0, currentIndex);

        // Build array of what should be displayed in the dialog
        ColoredChoiceAdapter adapter = new ColoredChoiceAdapter(context, entries, currentIndex, fontColor, hintColor);

        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        // attach adapter to the dialogBuilder
        u_2 builder = new u_2(context, R.style.iargobImmor);
        d_2 params = (d_2) builder.b_4;
        params.d = g;
        int checkedItem = A(U);
        params.m = adapter;
        params.n = new b1_2(4, this, entryValues);
        params.s = checkedItem;
        params.r = true;
        params.i = params.a.getText(R.string.shairsResemb);
        params.j = null;
        dialog = builder.c();

        // The dialog is shown only when the owning activity can still host a window.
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
        View listView = dialog.g.f;
        if (listView != null) {
            listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
    }

    @Override
    public final void o() {
        super.o();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
