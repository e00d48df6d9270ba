package handlers;

import android.app.Activity;
import android.view.View;

/** 2 = "back to the features" on the remove-ads screen: leaves it as Back does. */
public final class FinishOnClick implements View.OnClickListener {

    private final int kind;
    private final Activity activity;

    public FinishOnClick(int kind, Activity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Any other kind ignores the click.
        if (kind == 2) activity.finish();
    }
}
