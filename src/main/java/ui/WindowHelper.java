package ui;

import android.view.Window;

import androidx.core.view.WindowCompat;

/** Whether a window's content keeps clear of the system bars, through AndroidX's WindowCompat. */
public final class WindowHelper {

    public static void setFitsSystemWindows(Window window, boolean fits) {
        WindowCompat.setDecorFitsSystemWindows(window, fits);
    }
}
