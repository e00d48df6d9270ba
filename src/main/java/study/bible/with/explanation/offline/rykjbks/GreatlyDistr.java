/*
 * Text view that absorbs IllegalArgumentException when text is set, and retries once when
 * measuring fails.
 */
package study.bible.with.explanation.offline.rykjbks;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import androidx.appcompat.widget.AppCompatTextView;

public class GreatlyDistr extends AppCompatTextView {

    public GreatlyDistr(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public final void setText(CharSequence text, TextView.BufferType type) {
        // On failure a String copy of the text is set instead, which drops any spans so the
        // characters still show; null stays null.
        try {
            super.setText(text, type);
        } catch (IllegalArgumentException e) {
            super.setText((text == null) ? null : text.toString(), type);
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } catch (IllegalArgumentException e) {
            // The failure is reported to Crashlytics before the same measure runs once more; a
            // second exception is not caught and reaches the caller.
            FirebaseCrashlytics.getInstance().recordException(e);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

}
