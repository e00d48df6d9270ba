package ci;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/** Window insets: 0 = the web page's content keeps clear of the system bars on every side. */
public final class InsetsListener implements OnApplyWindowInsetsListener {

    private final int kind;

    public InsetsListener(int kind) {
        this.kind = kind;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        if (kind == 0) {
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            // This replaces the view's earlier padding, e.g. a 24 px status bar gives a top
            // padding of 24.
            view.setPadding(bars.left, bars.top, bars.right, bars.bottom);
        }
        // The insets are returned unconsumed, so child views still receive them.
        return insets;
    }
}
