package ui;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/**
 * The chapters screen drawn edge to edge: the root keeps clear of the side bars (24), the grid of
 * the navigation bar (25), the app bar of the status bar (26).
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
        if (kind == 24) {
            view.setPadding(bars.left, view.getPaddingTop(), bars.right, view.getPaddingBottom());
        } else if (kind == 25) {
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), bars.bottom);
        } else if (kind == 26) {
            view.setPadding(view.getPaddingLeft(), bars.top, view.getPaddingRight(), view.getPaddingBottom());
        }
        return insets;
    }
}
