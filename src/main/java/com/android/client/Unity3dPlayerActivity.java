/*
 * Runs one store purchase inside its own activity. launch checks the fee and the store, parks the
 * listener under the pay id and starts the activity. onCreate asks ModulePay's store to buy the
 * fee's product and reports the answer. Whichever of the store's answer or a finishing onDestroy
 * removes the listener first is the only one that reports.
 */
package com.android.client;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.billing.BillingService;
import com.android.common.SdkLog;
import com.support.google.SdkConfig;

import java.util.HashMap;

/**
 * Hosts the store's purchase flow for one pay id, hands the result to the listener given to
 * launch and finishes. Closed before the store answers, the purchase counts as canceled.
 */
public class Unity3dPlayerActivity extends Activity {

    private static final String EXTRA_PAY_ID = "pay_id";
    private static final String EXTRA_SKU = "sku";

    /** Listeners of the purchases in flight, by pay id. */
    private static final HashMap<Integer, PaymentSystemListener> listeners = new HashMap<>();

    private int payId;

    public static void launch(Context context, int payId, PaymentSystemListener listener) {
        SdkConfig.Payment.Fee fee = ModulePay.fee(payId);
        if (fee == null || ModulePay.store == null) {
            SdkLog.log("pay " + payId + " has no fee or no store");
            listener.onPaymentFail(payId);
            return;
        }
        // A second launch for the same pay id replaces the listener still waiting on the first.
        listeners.put(payId, listener);
        Intent intent = new Intent(context, Unity3dPlayerActivity.class)
                .putExtra(EXTRA_PAY_ID, payId)
                .putExtra(EXTRA_SKU, fee.name);
        // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        payId = getIntent().getIntExtra(EXTRA_PAY_ID, 0);
        ModulePay.store.purchase(this, getIntent().getStringExtra(EXTRA_SKU),
                new BillingService.ResultListener() {
                    @Override
                    public void onResult(boolean paid) {
                        // Removing the listener rather than reading it leaves nothing for the
                        // later onDestroy, so a reported purchase is never also reported as
                        // canceled.
                        PaymentSystemListener listener = listeners.remove(payId);
                        if (listener != null) {
                            if (paid) {
                                listener.onPaymentSuccess(payId);
                            } else {
                                listener.onPaymentFail(payId);
                            }
                        }
                        finish();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Only a finishing destroy counts as canceled; a destroy the system does without finishing
        // keeps the listener.
        if (isFinishing()) {
            PaymentSystemListener listener = listeners.remove(payId);
            if (listener != null) {
                listener.onPaymentCanceled(payId);
            }
        }
        super.onDestroy();
    }
}
