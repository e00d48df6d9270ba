/*
 * Back-press callback that is enabled from construction (super(true)), so it takes over back
 * presses while registered.
 */
package callbacks;

import android.app.Activity;

import androidx.activity.OnBackPressedCallback;

/** Back handling: 0 = the remove-ads screen closes. */
public final class FinishOnBack extends OnBackPressedCallback {

    private final int kind;
    private final Activity activity;

    public FinishOnBack(int kind, Activity activity) {
        super(true);
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void handleOnBackPressed() {
        // Any kind other than 0 consumes the back press and does nothing.
        if (kind == 0) activity.finish();
    }
}
