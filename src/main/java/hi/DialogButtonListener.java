package hi;

import android.content.DialogInterface;

/** A dialog button that only closes the dialog. */
public final class DialogButtonListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Holds no state, so one instance can serve any dialog.
        dialog.dismiss();
    }
}
