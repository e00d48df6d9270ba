package a5;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/**
 * Window insets as padding, for screens drawn edge to edge: the root keeps clear of the side bars
 * (16 remove ads, 18 search, 22 reader, 24 chapters, 27 settings), the app bar of the status bar
 * (17, 20, 23, 26, 28), the scrolling content of the navigation bar (19, 25, 29); the verse-card
 * screen's root keeps clear of all of them (21).
 */
public final class InsetsPadding implements OnApplyWindowInsetsListener {

    private final int kind;

    public InsetsPadding(int kind) {
        this.kind = kind;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        // systemBars covers the status and navigation bars together; each case reads only the
        // sides it uses.
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        switch (kind) {
            case 16:
            case 18:
            case 22:
            case 24:
            case 27:
                // Padding is set, not added, so later inset passes replace it rather than pile it
                // up. Top and bottom keep the layout's own values.
                view.setPadding(bars.left, view.getPaddingTop(), bars.right, view.getPaddingBottom());
                break;
            case 17:
            case 20:
            case 23:
            case 26:
            case 28:
                view.setPadding(view.getPaddingLeft(), bars.top, view.getPaddingRight(), view.getPaddingBottom());
                break;
            case 19:
            case 25:
            case 29:
                view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), bars.bottom);
                break;
            case 21:
                // All four sides come from the bars, replacing whatever padding the layout gave.
                view.setPadding(bars.left, bars.top, bars.right, bars.bottom);
                break;
            // Any other kind leaves the padding untouched.
            default:
                break;
        }
        // The insets are returned unconsumed, so the view's children still receive them.
        return insets;
    }
}
