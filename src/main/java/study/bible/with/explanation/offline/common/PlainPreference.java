/*
 * Subclasses the AndroidX Preference without adding any behaviour; each of its three constructors
 * forwards to the matching super constructor, so the type can be declared in preference XML or
 * built in code.
 */
package study.bible.with.explanation.offline.common;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.Preference;

public class PlainPreference extends Preference {

    public PlainPreference(Context context) {
        super(context);
    }

    public PlainPreference(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public PlainPreference(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }
}
