package callbacks;

import android.app.Dialog;
import android.view.View;

import study.bible.with.explanation.offline.EldersTbzpn;

/** 0 = OK of the purchase notice: closes it, and the notice is no longer pending. */
public final class e_2 implements View.OnClickListener {

    private final Dialog dialog;
    private final int kind;

    public e_2(Dialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 0) {
            EldersTbzpn.showPurchaseDialog = false;
            dialog.dismiss();
        }
    }
}
