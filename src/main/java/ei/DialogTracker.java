package ei;

import android.app.Dialog;

import java.lang.ref.WeakReference;

import study.bible.with.explanation.offline.EldersTbzpn;

/**
 * Keeps the settings dialog that is open (also as EldersTbzpn.settingsDialogRef) so a screen can
 * close it.
 */
public final class DialogTracker {

    public static final DialogTracker instance = new DialogTracker();

    /**
     * A weak reference, so a closed screen's dialog can be collected; get() may return null.
     */
    public volatile WeakReference<Dialog> dialogRef;

    public void setDialog(Dialog dialog) {
        dialogRef = new WeakReference<>(dialog);
        // Both fields hold the same WeakReference.
        EldersTbzpn.settingsDialogRef = dialogRef;
    }
}
