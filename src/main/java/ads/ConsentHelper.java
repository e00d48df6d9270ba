package ads;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import study.bible.with.explanation.offline.R;

/**
 * Checks the screens share before they show ads, use the network, speak or close, and the
 * highlight colours of the colour buttons.
 */
public class ConsentHelper {

    /** True once the user has chosen to exit the app: each screen that comes back then closes. */
    public static boolean shouldClose(Activity activity) {
        return activity.getSharedPreferences("BiblePreferences", Context.MODE_PRIVATE)
                .getBoolean("isExitApp", false);
    }

    /** Ads and other network work need a connected network. */
    public static boolean canShowAds(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager != null ? manager.getActiveNetworkInfo() : null;
        return network != null && network.isConnected();
    }

    public static boolean canUseNetwork(Context context) {
        return canShowAds(context);
    }

    /** Speech uses the Google engine; without it installed the user is told to get it first. */
    public static boolean needsTtsDownload(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.google.android.tts", 0);
            return false;
        } catch (PackageManager.NameNotFoundException e) {
            return true;
        }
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
                return 0;
        }
    }
}
