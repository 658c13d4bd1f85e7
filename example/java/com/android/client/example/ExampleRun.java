package com.android.client.example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.client.AndroidSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the example game under Robolectric, the Android host here, and prints what the SDK
 * reports: `mvn test -Dtest=ExampleRun`.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

    @Test
    public void run() throws Exception {
        Robolectric.buildActivity(ExampleActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("example: app id " + AndroidSdk.getConfig(1));
        System.out.println("example: prices " + AndroidSdk.getPrices());
        System.out.println("example: banner ready " + AndroidSdk.hasBanner("main"));
        System.out.println("example: native ready " + AndroidSdk.hasNativeAd("main"));
        AndroidSdk.track("example", "start");
        AndroidSdk.query(1);
        shadowOf(Looper.getMainLooper()).idle();
        // the config sync runs in the background; a config server on 127.0.0.1:18080 answers it
        Thread.sleep(2000);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
