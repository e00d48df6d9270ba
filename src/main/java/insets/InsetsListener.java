package insets;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/** Case 29 (the only one used): the home screen's root takes the system bars' side insets as padding. */
public class InsetsListener implements OnApplyWindowInsetsListener {
    public final int type;

    public InsetsListener(int type) {
        this.type = type;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        // Only left and right come from the bars; top and bottom keep the view's own padding. The
        // insets are returned unconsumed, so children still receive them.
        view.setPadding(bars.left, view.getPaddingTop(), bars.right, view.getPaddingBottom());
        return insets;
    }
}
