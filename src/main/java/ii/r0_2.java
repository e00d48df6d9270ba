package ii;

import android.app.ActivityManager;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Device facts EldersTbzpn reads at start-up. Its package-manager preloads (d, l, h) and their
 * cache (c) have no use anywhere in the tree, so they do nothing.
 */
public class r0_2 {
    public static final r0_2 wnpwcRyxv = new r0_2();

    public final Map<Object, Object> c = new HashMap<>();

    /** Whether Android counts this device as low on RAM. */
    public static boolean D(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return activityManager != null && activityManager.isLowRamDevice();
    }

    public static void l(Context context) {
    }

    public void d(Context context) {
    }

    public void h(Context context) {
    }
}
