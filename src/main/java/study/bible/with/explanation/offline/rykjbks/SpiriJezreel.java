package study.bible.with.explanation.offline.rykjbks;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.Preference;

/**
 * Plain preference.
 */
public class SpiriJezreel extends Preference {

	/**
	 * Instantiates a new preference.
	 *
	 * @param context the context
	 */
	public SpiriJezreel(Context context) {
		super(context);
	}

	/**
	 * Instantiates a new preference.
	 *
	 * @param context the context
	 * @param attrs the attrs
	 */
	public SpiriJezreel(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Instantiates a new preference.
	 *
	 * @param context the context
	 * @param attrs the attrs
	 * @param defStyle the def style
	 */
	public SpiriJezreel(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
		
}
