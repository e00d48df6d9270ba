package helpers;

import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;

/** The movement method that makes links in the reader's commentary clickable. */
public final class LinkMovementHelper {

    private LinkMovementHelper() {
    }

    public static MovementMethod get() {
        // The platform's shared instance; one serves every text view.
        return LinkMovementMethod.getInstance();
    }
}
