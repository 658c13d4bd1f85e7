package com.android.client;

import com.android.common.SdkLog;
import com.support.google.ConfigSync;

/**
 * Hands onInitialized and the start-up config sync's result to the current Builder's
 * SdkResultListener.
 */
final class BuilderListener implements ConfigSync.LoadCallback {
    private AndroidSdk.Builder builder;

    void setBuilder(AndroidSdk.Builder builder) {
        this.builder = builder;
    }

    private SdkResultListener listener() {
        return builder != null ? builder.sdkResultListener : null;
    }

    void onInitialized() {
        if (listener() != null) {
            listener().onInitialized();
        }
    }

    @Override
    public void onSuccess(String data) {
        if (listener() != null) {
            listener().onReceiveServerExtra(data);
        }
    }

    /** An unchanged config is reported like a fresh one. */
    @Override
    public void onUntouched(String data) {
        onSuccess(data);
    }

    @Override
    public void onFailure(String data) {
        SdkLog.log("Sdk#sync fails");
    }
}
