package keyboard;

import android.view.View;

/** The view whose window's soft keyboard and system bars the insets controllers work on. */
public final class KeyboardController {

    public final View view;

    public KeyboardController(View view) {
        this.view = view;
    }
}
