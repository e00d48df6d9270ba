/*
 * Sets the system bars' inset as padding on one edge of the view, keeping its other three
 * paddings.
 */
package core;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/** System-bar insets as padding: case 0 the book list's bottom, case 1 the app bar's top. */
public class HomeInsetsListener implements OnApplyWindowInsetsListener {
    public final int type;

    public HomeInsetsListener(int type) {
        this.type = type;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        // Any type but 0 takes the top branch; with a 48-pixel navigation bar, type 0 sets the
        // bottom padding to 48, replacing the layout's own.
        if (type == 0) {
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), bars.bottom);
        } else {
            view.setPadding(view.getPaddingLeft(), bars.top, view.getPaddingRight(), view.getPaddingBottom());
        }
        // The insets go back as received, not consumed.
        return insets;
    }
}
