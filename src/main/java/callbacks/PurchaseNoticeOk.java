package callbacks;

import android.app.Dialog;
import android.view.View;

import study.bible.with.explanation.offline.EldersTbzpn;

/** 0 = OK of the purchase notice: closes it, and the notice is no longer pending. */
public final class PurchaseNoticeOk implements View.OnClickListener {

    private final Dialog dialog;
    private final int kind;

    public PurchaseNoticeOk(Dialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 0) {
            // Cleared before the dialog closes, so the notice is not shown again once OK was
            // tapped.
            EldersTbzpn.showPurchaseDialog = false;
            dialog.dismiss();
        }
    }
}
