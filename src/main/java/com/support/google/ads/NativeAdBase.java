package com.support.google.ads;

import com.android.common.SdkLog;

/**
 * Base class of the native ad adapters.
 */
public abstract class NativeAdBase {

    /**
     * An adapter calls this once its ad has loaded and the load was reported.
     */
    public void notifyLoaded() {
        SdkLog.log("Native#loaded " + getClass().getSimpleName());
    }
}
