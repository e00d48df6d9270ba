package study.bible.with.explanation.offline.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.android.billingclient.api.BillingClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import study.bible.with.explanation.offline.EldersTbzpn;
import study.bible.with.explanation.offline.R;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionActivityTest {

    @After
    public void forgetPurchases() {
        BillingClient.clearTestPurchases();
        EldersTbzpn.showPurchaseDialog = false;
        EldersTbzpn.purchased = false;
    }

    @Test
    public void offersTheProductWhileUnpaid() {
        SubscriptionActivity screen = Robolectric.buildActivity(SubscriptionActivity.class).setup().get();
        ShadowLooper.idleMainLooper();

        assertEquals(View.VISIBLE, screen.purchaseButton.getVisibility());
        assertTrue(screen.purchaseButton.hasOnClickListeners());
        assertFalse(EldersTbzpn.showPurchaseDialog);
    }

    @Test
    public void aTestRecordedPurchaseIsShownAndStoredAsPaid() {
        BillingClient.recordTestPurchase("remove_ads");
        ActivityController<SubscriptionActivity> controller = Robolectric.buildActivity(SubscriptionActivity.class).setup();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, controller.get().purchaseButton.getVisibility());

        controller.pause().resume();
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        notice.findViewById(R.id.qhdmWpv).performClick();
        assertFalse(notice.isShowing());
        // The Application started again reads it as paid.
        controller.get().getApplication().onCreate();
        assertTrue(EldersTbzpn.purchased);
    }
}
