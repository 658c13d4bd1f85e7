/*
 * Drives AndroidSdk.pay, query and getPrices through a PaymentSystemListener that records each
 * callback as a string, so tests compare whole event sequences. setUp passes the listener to
 * AndroidSdk.onCreate, and "valid" comes first in every sequence checked here. A purchase goes
 * through Unity3dPlayerActivity: pay starts it, the test builds it from the captured intent, and
 * it is expected to finish once the store has answered. storeSaysPaid replaces the static
 * ModulePay.store, and the refusing-connection test swaps the config's payment section and puts it
 * back in finally.
 */
package com.android.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.android.billing.BillingService;
import com.support.google.SdkConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Payment through AndroidSdk, with the store stand-in answering unpaid. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

    /**
     * Callbacks in arrival order, with the pay id, so sequences that repeat an id still compare
     * exactly.
     */
    private final List<String> events = new ArrayList<>();
    private final PaymentSystemListener listener = new PaymentSystemListener() {
        @Override
        public void onPaymentSystemValid() {
            events.add("valid");
        }

        @Override
        public void onPaymentSystemError(int code, String message) {
            events.add("error");
        }

        @Override
        public void onPaymentSuccess(int payId) {
            events.add("success " + payId);
        }

        @Override
        public void onPaymentFail(int payId) {
            events.add("fail " + payId);
        }

        @Override
        public void onPaymentCanceled(int payId) {
            events.add("canceled " + payId);
        }
    };
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AndroidSdk.onCreate(activity, new AndroidSdk.Builder().setPaymentListener(listener));
    }

    /** The one way to a paid answer: a store that says paid, put in place by the test alone. */
    private static void storeSaysPaid() {
        // Both queryOwned and purchase answer true at once, so success is reported before pay or
        // query returns.
        ModulePay.store = new BillingService("test") {
            @Override
            public void queryOwned(String sku, ResultListener listener) {
                listener.onResult(true);
            }

            @Override
            public void purchase(Activity activity, String sku, ResultListener listener) {
                listener.onResult(true);
            }
        };
    }

    /** pay(id) through the purchase activity, which must finish once the store answered. */
    private void payThroughActivity(int payId) {
        AndroidSdk.pay(payId);
        // pay is expected to start the purchase activity from the game activity instead of buying
        // directly.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Unity3dPlayerActivity.class.getName(), intent.getComponent().getClassName());
        // Building the activity runs its creation with the captured intent, and it is expected to
        // be finishing by the time setup() returns.
        Activity purchase = Robolectric.buildActivity(Unity3dPlayerActivity.class, intent).setup().get();
        assertEquals(true, purchase.isFinishing());
    }

    @Test
    public void storeAnswersUnpaid() {
        payThroughActivity(1);
        AndroidSdk.query(2);
        // With the default store, both a purchase and a query report fail.
        assertEquals(Arrays.asList("valid", "fail 1", "fail 2"), events);
    }

    @Test
    public void paidAnswerReachesListener() {
        storeSaysPaid();
        payThroughActivity(2);
        AndroidSdk.query(1);
        assertEquals(Arrays.asList("valid", "success 2", "success 1"), events);
    }

    @Test
    public void unknownPayIdFailsWithoutPurchase() {
        storeSaysPaid();
        // Pay id 3 has no fee in the config, so both calls fail at once and no purchase activity
        // starts, even with a store that answers paid.
        AndroidSdk.pay(3);
        AndroidSdk.query(3);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(Arrays.asList("valid", "fail 3", "fail 3"), events);
    }

    @Test
    public void pricesListConfigFees() throws Exception {
        // getPrices returns JSON keyed by pay id, each entry holding the fee name and price from
        // the config.
        JSONObject prices = new JSONObject(AndroidSdk.getPrices());
        assertEquals(2, prices.length());
        assertEquals("coins", prices.getJSONObject("1").getString("name"));
        assertEquals(99, prices.getJSONObject("1").getInt("price"));
        assertEquals("noads", prices.getJSONObject("2").getString("name"));
        assertEquals(199, prices.getJSONObject("2").getInt("price"));
    }

    @Test
    public void storeRefusingConnectionMakesPayFail() throws Exception {
        SdkConfig config = SdkConfig.getInstance();
        SdkConfig.Payment saved = config.payment;
        try {
            // A channel without a key: the store refuses, so nothing can be bought.
            config.payment = new SdkConfig.Payment(
                    new JSONObject("{\"google\":{\"1\":{\"feename\":\"coins\",\"price\":99}}}"));
            // Running ModulePay.onCreate again with the keyless config makes the store refuse,
            // which is reported as "error" after the "valid" from setUp.
            ModulePay.onCreate(activity, listener);
            AndroidSdk.pay(1);
            AndroidSdk.query(1);
        } finally {
            config.payment = saved;
            // Restoring the config and setting up the module again with a plain listener keeps
            // this test's listener out of later tests' events.
            ModulePay.onCreate(activity, new PaymentSystemListener());
        }
        // This runs after the restore and checks that the failed pay started no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(Arrays.asList("valid", "error", "fail 1", "fail 1"), events);
    }
}
