/*
 * Each time its row is bound, the category first lets the superclass build the row, then recolors
 * the android.R.id.title text with a color that AppHelper looks up by the name "qbzqUnbel"; the
 * context kept by the constructor serves that lookup.
 */
package study.bible.with.explanation.offline.rykjbks;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.preference.PreferenceCategory;

import androidx.preference.PreferenceViewHolder;

import study.bible.with.explanation.offline.taanacfrankin.AppHelper;

/**
 * Preference category whose title is tinted with the app's color.
 */
public class EternaUnprofi extends PreferenceCategory {

    /** The context. */
    public final Context context;

    public EternaUnprofi(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    public final void onBindViewHolder(PreferenceViewHolder view) {
        super.onBindViewHolder(view);

        if (context == null) {
            return;
        }

        TextView titleView = (TextView) view.findViewById(android.R.id.title);
        if (titleView != null) {
            AppHelper helper = AppHelper.INSTANCE;
            int titleColor = helper.getColorByName(context, "qbzqUnbel");
            // A result of 0 leaves the theme's title color in place; because 0 is also fully
            // transparent black, that color can never be applied.
            if (titleColor != 0) {
                titleView.setTextColor(titleColor);
            }
        }
    }

}
