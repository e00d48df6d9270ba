/*
 * Keeps one shared BillingClient for whichever screen listener is set in listenerRef. connect
 * builds the client and starts the connection. When setup succeeds, purchases and the product's
 * details are queried, and both answers go back to the listener. Purchase updates from the library
 * and from the query both pass through onPurchasesUpdated. buy needs connect to have run first,
 * and disconnect ends the connection and drops the client.
 */
package billing;

import android.app.Activity;

import callbacks.BillingListener;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import study.bible.with.explanation.offline.screens.SubscriptionActivity;

/**
 * The one billing connection: the remove-ads product (SubscriptionActivity.subscriptionProductId,
 * a one-time product) and whether it is bought reach the screen's listener.
 */
public final class BillingManager implements BillingClientStateListener, PurchasesUpdatedListener {

    public static final BillingManager instance = new BillingManager();

    /**
     * Counts reconnect attempts over the life of this shared instance. Once the count passes 3,
     * onBillingServiceDisconnected stops restarting the connection.
     */
    public final AtomicInteger retryCount = new AtomicInteger();
    public WeakReference<BillingListener> listenerRef = new WeakReference<>(null);
    public WeakReference<BillingClient> clientRef = new WeakReference<>(null);
    private BillingClient client;

    public void connect() {
        BillingListener listener = listenerRef.get();
        // Without a listener there is no activity to take the application context from, so no
        // client is built.
        if (listener == null) return;
        client = BillingClient.newBuilder(listener.activity.getApplicationContext())
                .setListener(this).enablePendingPurchases().build();
        clientRef = new WeakReference<>(client);
        client.startConnection(this);
    }

    public void disconnect() {
        if (client != null) client.endConnection();
        client = null;
        clientRef = new WeakReference<>(null);
    }

    @Override
    public void onBillingSetupFinished(BillingResult result) {
        // The client is read into a local once, so a disconnect during setup, which nulls client,
        // stops the callback here.
        BillingClient connected = client;
        if (connected == null) return;
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            // A failed setup goes through the same bounded retry as a dropped service.
            onBillingServiceDisconnected();
            return;
        }
        // The flag is fixed at this moment: if no listener is set when setup finishes, the
        // purchase answer is dropped, even if a listener is set before the answer arrives.
        queryPurchases(connected, listenerRef.get() == null);
        QueryProductDetailsParams.Product product = QueryProductDetailsParams.Product.newBuilder()
                .setProductId(SubscriptionActivity.subscriptionProductId)
                .setProductType(BillingClient.ProductType.INAPP).build();
        connected.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder()
                .setProductList(Collections.singletonList(product)).build(), (answer, details) -> {
            BillingListener listener = listenerRef.get();
            // The listener is read again when the answer arrives, since the screen may be gone by
            // then. Only the first product detail is passed on, and an empty list reports nothing.
            if (listener != null && answer.getResponseCode() == BillingClient.BillingResponseCode.OK && !details.isEmpty())
                listener.onProductReady(details.get(0));
        });
    }

    @Override
    public void onBillingServiceDisconnected() {
        if (client != null && retryCount.incrementAndGet() <= 3) client.startConnection(this);
    }

    /** Asks which products are bought; with noListener the answer reaches no screen. */
    public void queryPurchases(BillingClient billingClient, boolean noListener) {
        billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.INAPP).build(), (answer, purchases) -> {
            if (!noListener) onPurchasesUpdated(answer, purchases);
        });
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        BillingListener listener = listenerRef.get();
        // An update is ignored if there is no listener, the list is null, or the code is not OK,
        // as with a user cancel.
        if (listener == null || purchases == null || result.getResponseCode() != BillingClient.BillingResponseCode.OK) return;
        for (Purchase purchase : purchases) {
            // Pending purchases are skipped. onPurchased fires at most once per update, on the
            // first bought purchase that holds the product.
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED
                    && purchase.getProducts().contains(SubscriptionActivity.subscriptionProductId)) {
                listener.onPurchased();
                return;
            }
        }
    }

    /** Starts the purchase of the product on the given screen. */
    public void buy(Activity activity, ProductDetails details) {
        // Without a client the purchase request is dropped.
        if (client == null) return;
        BillingFlowParams.ProductDetailsParams item = BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(details).build();
        client.launchBillingFlow(activity, BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(Collections.singletonList(item)).build());
    }
}
