package windowinsets;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;

/** Sets a view's window-insets listener through AndroidX's ViewCompat. */
public final class ViewInsetsHelper {

    public static void setOnApplyWindowInsetsListener(View view, OnApplyWindowInsetsListener listener) {
        ViewRegistry.viewMap.put(view, listener);
        ViewCompat.setOnApplyWindowInsetsListener(view, listener);
    }
}
