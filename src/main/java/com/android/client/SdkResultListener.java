package com.android.client;

/** The game's listener for the SDK's own results, set on the Builder. */
public interface SdkResultListener {
    /** The SDK has set up every module. */
    void onInitialized();

    /** The launch intent's extras as one JSON object, "{}" when there are none. */
    void onReceiveNotificationData(String data);

    /** The config's data JSON after the config sync at start-up. */
    void onReceiveServerExtra(String data);
}
