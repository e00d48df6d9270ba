package ei;

import android.app.Dialog;

import java.lang.ref.WeakReference;

import study.bible.with.explanation.offline.EldersTbzpn;

/** Keeps the settings dialog that is open (EldersTbzpn.activityRef) so a screen can close it. */
public final class DialogTracker {

    public static final DialogTracker wnpwcRyxv = new DialogTracker();

    public void setDialog(Dialog dialog) {
        EldersTbzpn.activityRef = new WeakReference<>(dialog);
    }
}
