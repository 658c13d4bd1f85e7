/*
 * Shows how a game hosts the SDK. At creation the activity hands AndroidSdk a Builder carrying
 * three listeners. It then forwards each lifecycle step and each activity result to the matching
 * AndroidSdk call. The listeners only print what they are told to standard output, so running the
 * activity shows the order in which SDK results arrive.
 */
package com.android.client.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.android.client.AndroidSdk;
import com.android.client.PaymentSystemListener;
import com.android.client.SdkResultListener;
import com.android.client.UserCenterListener;

/**
 * The example game: starts the SDK with its listeners, forwards its lifecycle and prints what the
 * SDK reports.
 */
public class ExampleActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Activity throws if an override of onCreate never calls super, so that call stays the
        // first step.
        super.onCreate(savedInstanceState);
        // Only the callbacks overridden below print anything. PaymentSystemListener and
        // UserCenterListener are classes whose other methods keep their base bodies, so a
        // payment-system error, for example, is still logged by PaymentSystemListener itself.
        AndroidSdk.onCreate(this, new AndroidSdk.Builder()
                .setSdkResultListener(new SdkResultListener() {
                    @Override
                    public void onInitialized() {
                        System.out.println("example: SDK initialized");
                    }

                    @Override
                    public void onReceiveNotificationData(String data) {
                        System.out.println("example: launch data " + data);
                    }

                    @Override
                    public void onReceiveServerExtra(String data) {
                        System.out.println("example: synced extra data " + data);
                    }
                })
                .setPaymentListener(new PaymentSystemListener() {
                    @Override
                    public void onPaymentSystemValid() {
                        System.out.println("example: payment system valid");
                    }

                    @Override
                    public void onPaymentFail(int payId) {
                        System.out.println("example: payment failed for " + payId);
                    }
                })
                .setUserCenterListener(new UserCenterListener() {
                    @Override
                    public void onReceiveLoginResult(boolean success) {
                        System.out.println("example: login " + success);
                    }
                }));
    }

    @Override
    protected void onStart() {
        super.onStart();
        AndroidSdk.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume is the only forwarded step that passes this activity along.
        AndroidSdk.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AndroidSdk.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        AndroidSdk.onStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forward the SDK never sees the results of activities started from this one;
        // ModulePay and ModuleAds each accept such results.
        AndroidSdk.onActivityResult(requestCode, resultCode, data);
    }
}
