package tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import study.bible.with.explanation.offline.taanacfrankin.AppHelper;

/**
 * The backgrounds of the verse cards and the daily-verse notification, by number: the same plain
 * colours as AppHelper's (values helper_backgrounds), so an imgBg number means one background in
 * both versions.
 */
public final class ImageHelper {
    /**
     * One shared instance; pickBackgroundId needs it, while the other two methods are static.
     */
    public static final ImageHelper INSTANCE = new ImageHelper();

    /** A background number picked at random. */
    public int pickBackgroundId(Context context) {
        return AppHelper.getRandomBackground(context);
    }

    public static Drawable getBackground(int id, Context context) {
        // The argument order flips here: AppHelper takes the context first, then the number.
        return AppHelper.getBackgroundDrawable(context, id);
    }

    public static Bitmap toBitmap(Drawable drawable) {
        return AppHelper.toBitmap(drawable);
    }
}
