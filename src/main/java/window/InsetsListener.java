package window;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/**
 * The search screen drawn edge to edge: the root keeps clear of the side bars (18), the results of
 * the navigation bar (19), the app bar of the status bar (20).
 */
public final class InsetsListener implements OnApplyWindowInsetsListener {
    private final int kind;

    public InsetsListener(int kind) {
        this.kind = kind;
    }

    @NonNull
    @Override
    public WindowInsetsCompat onApplyWindowInsets(@NonNull View view, @NonNull WindowInsetsCompat insets) {
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        if (kind == 18) {
            view.setPadding(bars.left, view.getPaddingTop(), bars.right, view.getPaddingBottom());
        } else if (kind == 19) {
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), bars.bottom);
        } else if (kind == 20) {
            view.setPadding(view.getPaddingLeft(), bars.top, view.getPaddingRight(), view.getPaddingBottom());
        }
        return insets;
    }
}
