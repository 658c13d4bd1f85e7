/*
 * Stand-in for the app store's billing service, which lives outside this project and is not
 * rebuilt here. A plain stand-in: it connects when given an app key and answers every purchase
 * and every ownership query as not paid.
 */
package com.android.billing;

import android.app.Activity;
import android.content.Intent;

public class BillingService {

    private static final int ERROR_NO_APP_KEY = 2;

    public interface ConnectListener {
        void onConnected();

        void onConnectFailed(int code, String message);
    }

    public interface ResultListener {
        void onResult(boolean paid);
    }

    private final String appKey;

    public BillingService(String appKey) {
        this.appKey = appKey;
    }

    public void connect(ConnectListener listener) {
        if (appKey == null || appKey.isEmpty()) {
            listener.onConnectFailed(ERROR_NO_APP_KEY, "no app key for the store");
            return;
        }
        listener.onConnected();
    }

    public void queryOwned(String sku, ResultListener listener) {
        listener.onResult(false);
    }

    public void purchase(Activity activity, String sku, ResultListener listener) {
        listener.onResult(false);
    }

    // The stand-in keeps nothing in step with the game's activity.
    public void onStart() {
    }

    public void onStop() {
    }

    public void onPause() {
    }

    public void onResume(Activity activity) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
