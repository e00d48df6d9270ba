/*
 * Shows the subscription screen and drives the purchase flow through the shared BillingManager
 * singleton. onCreate styles the views with theme colors, reads purchase state from preferences,
 * and, when a purchase is still possible, registers this activity's BillingListener through a
 * WeakReference and connects; otherwise it hides the purchase button. onResume re-queries
 * purchases on an already-ready client or, when the static EldersTbzpn.showPurchaseDialog flag is
 * set, shows a notice dialog. onDestroy undoes the registration only if the manager still points
 * at this activity's listener.
 */
package study.bible.with.explanation.offline.screens;

import a5.InsetsPadding;
import androidx.core.view.WindowCompat;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import base.BaseActivity;

import billing.BillingManager;

import callbacks.BillingListener;
import callbacks.FinishOnBack;
import callbacks.PurchaseNoticeOk;

import com.google.android.material.appbar.AppBarLayout;

import androidx.appcompat.app.ActionBar;

import handlers.FinishOnClick;

import java.lang.ref.WeakReference;

import androidx.core.view.WindowInsetsControllerCompat;

import study.bible.with.explanation.offline.EldersTbzpn;
import study.bible.with.explanation.offline.R;

import androidx.core.view.ViewCompat;

import com.android.billingclient.api.BillingClient;

public class SubscriptionActivity extends BaseActivity {
    public Dialog dialog;
    public Button purchaseButton;
    public TextView titleText;
    public TextView priceText;
    public RelativeLayout bannerView;
    public SharedPreferences.Editor prefsEditor;
    public SubscriptionActivity activity;
    public static String subscriptionProductId;

    /**
     * Held in a final field so the manager's WeakReference to it stays reachable for as long as
     * this activity lives.
     */
    public final BillingListener billingListener;

    public SubscriptionActivity() {
        this.billingListener = new BillingListener(this);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returns early when the activity is already finishing, so none of the views below are set
        // up.
        if (isFinishing()) {
            return;
        }
        // Drawing behind the system bars is why the coordinator and app bar get InsetsPadding
        // listeners further down.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        setContentView(R.layout.footme_foreve);
        int primary = appHelper.getThemeColor(this, "qbzqUnbel");
        int primaryDark = appHelper.getThemeColor(this, "ewagonRahab");
        purchaseButton = (Button) findViewById(R.id.hgybrvRhwo);
        TextView purchaseButtonText = (TextView) findViewById(R.id.icalfIokw);
        if (purchaseButtonText != null) {
            purchaseButtonText.setTextColor(primary);
        }
        if (purchaseButton != null) {
            purchaseButton.setBackgroundTintList(ColorStateList.valueOf(primary));
        }
        priceText = (TextView) findViewById(R.id.iporteLinen);
        // priceText is used without a null check, unlike the other views looked up here.
        priceText.setText(appHelper.formatPrice(context, "1 USD"));
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // titleText is only looked up when an action bar exists; otherwise it keeps its prior
            // value and the title may not be set.
            titleText = (TextView) findViewById(R.id.qguardsInheri);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
        }
        if (titleText != null) {
            titleText.setText(context.getResources().getString(R.string.ffaithfuIntents));
        }
        activity = this;
        if (analytics != null) {
            analytics.logScreen("Subscription", this);
        }
        CoordinatorLayout coordinatorLayout = findViewById(R.id.bjudahMbota);
        AppBarLayout layoutBack = findViewById(R.id.app_bar);
        if (coordinatorLayout != null) {
            ViewCompat.setOnApplyWindowInsetsListener(coordinatorLayout, new InsetsPadding(16));
        }
        if (layoutBack != null) {
            appHelper.applyAppBarColors(layoutBack, primary, primaryDark);
            ViewCompat.setOnApplyWindowInsetsListener(layoutBack, new InsetsPadding(17));
        }
        // Stored in a static field, so every instance shares the last value read.
        subscriptionProductId = context.getResources().getString(R.string.bjwmknOqsjd);
        boolean isPurchased = false;
        boolean canBuy = true;
        if (prefs != null) {
            isPurchased = prefs.getBoolean("isPurchased", false);
            // A missing "canbuy" key counts as 1, allowing a purchase; only a stored 0 blocks it.
            canBuy = prefs.getInt("canbuy", 1) != 0;
            prefsEditor = prefs.edit();
            if (prefsEditor != null) {
                prefsEditor.putInt("removeAds", 1).apply();
            }
        }
        // Billing starts only when nothing is purchased yet, buying is allowed, the product id is
        // non-empty and adsPolicy permits billing; if adsPolicy refuses, the button stays visible
        // but no connection is made.
        if (!isPurchased && canBuy && !subscriptionProductId.isEmpty()) {
            if (adsPolicy.canStartBilling(context)) {
                appHelper.showProgress(context);
                BillingManager instance = BillingManager.instance;
                // The retry counter is reset before each new connection attempt from this screen.
                instance.retryCount.set(0);
                instance.listenerRef = new WeakReference<>(this.billingListener);
                instance.connect();
            }
        } else {
            if (purchaseButton != null) {
                purchaseButton.setEnabled(false);
                purchaseButton.setVisibility(View.GONE);
            }
        }
        TextView backToFeatures = (TextView) findViewById(R.id.xqpuwkPosts);
        if (backToFeatures != null) {
            backToFeatures.setTextColor(primary);
            backToFeatures.setOnClickListener(new FinishOnClick(2, this));
        }
        // Registering with this activity as LifecycleOwner removes the callback automatically when
        // the activity is destroyed.
        FinishOnBack onBackPressedCallback = new FinishOnBack(0, this);
        getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);
    }

    public final void removeBannerView() {
        // The field is cleared only after a detach; a banner without a parent stays referenced.
        if (bannerView != null && bannerView.getParent() != null) {
            ((ViewGroup) bannerView.getParent()).removeView(bannerView);
            bannerView = null;
        }
    }

    @Override
    public final void onDestroy() {
        removeBannerView();
        BillingManager instance = BillingManager.instance;
        BillingListener listener = this.billingListener;
        // Another screen may have registered its own listener since; disconnecting then would cut
        // that screen's billing session, so only this activity's own registration is torn down.
        if (instance.listenerRef.get() == listener) {
            instance.listenerRef = new WeakReference<>(null);
            instance.disconnect();
        }

        // Dismissing before super.onDestroy keeps the dialog window from outliving the activity it
        // is attached to.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // Routes the toolbar up arrow through the dispatcher so the same back handling runs as
            // for the system back key.
            getOnBackPressedDispatcher().onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Purchases are re-queried only on a client that is already connected and ready; the
        // second argument is true when no listener is registered.
        if (adsPolicy.canStartBilling(context) && !EldersTbzpn.showPurchaseDialog) {
            BillingManager instance = BillingManager.instance;
            BillingClient client = (BillingClient) instance.clientRef.get();
            if (client != null && client.isReady()) {
                boolean noListener = instance.listenerRef.get() == null;
                instance.queryPurchases(client, noListener);
            }
        }
        // The dialog has no title and setCancelable(false) keeps back presses and outside taps
        // from dismissing it; the OK button gets a PurchaseNoticeOk handler holding the dialog.
        if (EldersTbzpn.showPurchaseDialog) {
            Dialog dialog = new Dialog(context, R.style.iargobImmor);
            this.dialog = dialog;
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            LayoutInflater inflater = LayoutInflater.from(context);
            ScrollView dialogView = (ScrollView) inflater.inflate(R.layout.words_pries, null);
            Button dialogOkButton = (Button) dialogView.findViewById(R.id.qhdmWpv);
            if (dialogOkButton != null) {
                dialogOkButton.setOnClickListener(new PurchaseNoticeOk(dialog, 0));
            }
            dialog.setContentView(dialogView);
            dialog.setCancelable(false);
            // activity is set in onCreate only after the early-return check, so when onCreate
            // returned early it is null and the dialog is not shown.
            if(activity != null && !activity.isFinishing()) {
                dialog.show();
            }
        }
		// Overwrites the "gairnRtih" preference on every resume, whether or not the dialog was
		// shown.
		if(prefs != null) prefs.edit().putString("gairnRtih", "").apply();
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reapplied on each focus gain; false requests light status bar icons, and any exception
        // from the controller is ignored.
        if (hasFocus) {
            Window window = this.getWindow();
            WindowInsetsControllerCompat insetsController = new WindowInsetsControllerCompat(window, this.getWindow().getDecorView());
            try {
                insetsController.setAppearanceLightStatusBars(false);
            } catch (Exception ignored) {
			}
        }
    }
}
