package ads;

import android.app.Activity;
import android.content.Context;

import study.bible.with.explanation.offline.R;
import study.bible.with.explanation.offline.taanacfrankin.AppHelper;

/**
 * Checks the newer screens make before they show ads, use the network, speak or close (the checks
 * AppHelper makes for the other screens), and the highlight colours of the colour buttons.
 */
public class ConsentHelper {

    public static boolean shouldClose(Activity activity) {
        return AppHelper.shouldClose(activity);
    }

    /** Ads need a connected network. */
    public static boolean canShowAds(Context context) {
        return AppHelper.isOnline(context);
    }

    /** The warning shown before speech starts (BrethreVcezn asks AppHelper the same). */
    public static boolean needsTtsDownload(Context context) {
        return AppHelper.isTtsWarningNeeded(context);
    }

    /** The colour key of a colour button, or null for any other view. */
    public static String colorKeyFor(int viewId) {
        if (viewId == R.id.gray) {
            return "SoftGray";
        } else if (viewId == R.id.blue) {
            return "SoftBlue";
        } else if (viewId == R.id.pink) {
            return "SoftPink";
        } else if (viewId == R.id.skyblue) {
            return "SoftSkyblue";
        } else if (viewId == R.id.marineblue) {
            return "SoftMarineblue";
        } else if (viewId == R.id.yellow) {
            return "SoftYellow";
        } else if (viewId == R.id.orange) {
            return "SoftOrange";
        } else if (viewId == R.id.violet) {
            return "SoftViolet";
        } else if (viewId == R.id.green) {
            return "SoftGreen";
        } else if (viewId == R.id.brown) {
            return "SoftBrown";
        }
        return null;
    }

    /** The highlight colour (ARGB) of a colour key; 0, no highlight, for an unknown key. */
    public static int colorFor(String key) {
        // A switch on a null String throws, so colorKeyFor's null must not be passed here.
        // Example: the blue button gives "SoftBlue", which gives 0xFFBBDEFB, a fully opaque
        // colour.
        switch (key) {
            case "SoftGray":
                return 0xFFE0E0E0;
            case "SoftBlue":
                return 0xFFBBDEFB;
            case "SoftPink":
                return 0xFFF8BBD0;
            case "SoftSkyblue":
                return 0xFFB3E5FC;
            case "SoftMarineblue":
                return 0xFF9FA8DA;
            case "SoftYellow":
                return 0xFFFFF59D;
            case "SoftOrange":
                return 0xFFFFCC80;
            case "SoftViolet":
                return 0xFFD1C4E9;
            case "SoftGreen":
                return 0xFFC8E6C9;
            case "SoftBrown":
                return 0xFFD7CCC8;
            default:
                // 0 is the value the reader treats as no highlight, falling back to the default
                // background.
                return 0;
        }
    }
}
