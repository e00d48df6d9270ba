package ii;

import android.app.ActivityManager;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Device facts EldersTbzpn reads at start-up. Its package-manager preloads (d, l, h) and their
 * cache have no use anywhere in the tree, so they do nothing.
 */
public class DeviceInfo {
    public static final DeviceInfo INSTANCE = new DeviceInfo();

    public final Map<Object, Object> cache = new HashMap<>();

    /** Whether Android counts this device as low on RAM. */
    public static boolean isLowRamDevice(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A missing activity manager gives false, so the device is treated as not low on RAM.
        return activityManager != null && activityManager.isLowRamDevice();
    }

    public static void l(Context context) {
    }

    public void d(Context context) {
    }

    public void h(Context context) {
    }
}
