package callbacks;

import android.view.View;

import billing.BillingManager;

import com.android.billingclient.api.ProductDetails;

import study.bible.with.explanation.offline.EldersTbzpn;
import study.bible.with.explanation.offline.screens.SubscriptionActivity;

/** What billing tells the remove-ads screen. */
public final class BillingListener {

    public final SubscriptionActivity activity;

    public BillingListener(SubscriptionActivity activity) {
        this.activity = activity;
    }

    /** The product is known: its buy button starts the purchase. */
    public void onProductReady(ProductDetails details) {
        // The listener can be called from any thread, so views are changed only through
        // runOnUiThread, and a screen without the button is skipped.
        activity.runOnUiThread(() -> {
            if (activity.purchaseButton != null)
                activity.purchaseButton.setOnClickListener(v -> BillingManager.instance.buy(activity, details));
        });
    }

    /** The product is bought: it is stored as paid, the screen shows the purchase notice and offers no more buying. */
    public void onPurchased() {
        // Marks the purchase notice as pending; PurchaseNoticeOk clears it again.
        EldersTbzpn.showPurchaseDialog = true;
        // The stored flag is what outlasts this screen; apply writes it in the background.
        activity.prefs.edit().putBoolean("isPurchased", true).apply();
        activity.runOnUiThread(() -> {
            if (activity.purchaseButton != null) activity.purchaseButton.setVisibility(View.GONE);
        });
    }
}
