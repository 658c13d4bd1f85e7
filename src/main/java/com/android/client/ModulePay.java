/*
 * Bridges the config's payment settings to a BillingService. onCreate reads the channel and app
 * key from SdkConfig and connects, and it publishes the service in store only once the connection
 * succeeds. While store is null, lifecycle calls do nothing and queries report failure. Pay ids
 * are looked up as decimal-string keys in the config's fee map, where a fee's name is the store's
 * product name, and getPrices serialises that map for the game.
 */
package com.android.client;

import android.app.Activity;
import android.content.Intent;

import com.android.billing.BillingService;
import com.android.common.SdkLog;
import com.support.google.SdkConfig;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Connects to the store of the config's payment channel and answers queries and prices from the
 * config's fees, keyed by pay id.
 */
public class ModulePay {

    /**
     * This code goes to onPaymentSystemError when the config names no channel; connect failures
     * pass the store's own code instead.
     */
    private static final int ERROR_NO_CHANNEL = 1;

    /** The connected store; null until the store has accepted the connection. */
    static BillingService store;

    public static void onCreate(Activity activity, final PaymentSystemListener listener) {
        // Cleared first, so a second onCreate leaves no previous store in use while the new
        // connection is pending.
        store = null;
        SdkConfig.Payment payment = SdkConfig.getInstance().payment;
        if (payment == null || payment.channel == null) {
            listener.onPaymentSystemError(ERROR_NO_CHANNEL, "no payment channel in the config");
            return;
        }
        SdkLog.log("pay channel " + payment.channel);
        final BillingService service = new BillingService(payment.appKey);
        service.connect(new BillingService.ConnectListener() {
            @Override
            public void onConnected() {
                // store is set only here, so every other method treats null as not connected yet
                // or refused.
                store = service;
                listener.onPaymentSystemValid();
            }

            @Override
            public void onConnectFailed(int code, String message) {
                listener.onPaymentSystemError(code, message);
            }
        });
    }

    public static void onStart() {
        if (store != null) {
            store.onStart();
        }
    }

    public static void onStop() {
        if (store != null) {
            store.onStop();
        }
    }

    public static void onPause() {
        if (store != null) {
            store.onPause();
        }
    }

    public static void onResume(Activity activity) {
        if (store != null) {
            store.onResume(activity);
        }
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (store != null) {
            store.onActivityResult(requestCode, resultCode, data);
        }
    }

    /** The config's fee for a pay id, or null when the config has none. */
    static SdkConfig.Payment.Fee fee(int payId) {
        SdkConfig.Payment payment = SdkConfig.getInstance().payment;
        // Keys are decimal strings, so pay id 7 looks up "7".
        return payment == null ? null : payment.fees.get(String.valueOf(payId));
    }

    public static void query(final int payId, final PaymentSystemListener listener) {
        SdkConfig.Payment.Fee fee = fee(payId);
        // An unknown pay id and an unconnected store both end in onPaymentFail without reaching
        // the store.
        if (fee == null || store == null) {
            listener.onPaymentFail(payId);
            return;
        }
        store.queryOwned(fee.name, new BillingService.ResultListener() {
            @Override
            public void onResult(boolean paid) {
                if (paid) {
                    listener.onPaymentSuccess(payId);
                } else {
                    listener.onPaymentFail(payId);
                }
            }
        });
    }

    /** The config's fees as {"payId":{"name":feename,"price":price},...}. */
    public static String getPrices() {
        // With no payment section the result is "{}". A fee keyed "7" and named coins gives
        // {"7":{"name":"coins","price":...}}. A JSON error stops the loop, and the entries put so
        // far are returned.
        JSONObject prices = new JSONObject();
        SdkConfig.Payment payment = SdkConfig.getInstance().payment;
        if (payment != null) {
            try {
                for (Map.Entry<String, SdkConfig.Payment.Fee> e : payment.fees.entrySet()) {
                    prices.put(e.getKey(), new JSONObject()
                            .put("name", e.getValue().name)
                            .put("price", e.getValue().price));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return prices.toString();
    }
}
