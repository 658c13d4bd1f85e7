package com.android.client;

import com.android.common.SdkLog;

/**
 * Payment callbacks the game overrides. The error callback's own body is the base handling:
 * it logs the error.
 */
public class PaymentSystemListener {

    public void onPaymentSystemValid() {
    }

    public void onPaymentSystemError(int code, String message) {
        SdkLog.log("payment system error " + code + ": " + message);
    }

    public void onPaymentSuccess(int payId) {
    }

    public void onPaymentFail(int payId) {
    }

    public void onPaymentCanceled(int payId) {
    }
}
