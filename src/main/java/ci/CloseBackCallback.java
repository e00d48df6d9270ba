package ci;

import android.app.Activity;

import androidx.activity.OnBackPressedCallback;

/** Back handling: 2 = the verse-card screen and 8 = PleadTrviw, which only forwards, close. */
public final class CloseBackCallback extends OnBackPressedCallback {

    private final int kind;
    private final Activity activity;

    public CloseBackCallback(int kind, Activity activity) {
        // Enabled from the start. Other kinds still take the press but leave the screen open.
        super(true);
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void handleOnBackPressed() {
        if (kind == 2 || kind == 8) activity.finish();
    }
}
