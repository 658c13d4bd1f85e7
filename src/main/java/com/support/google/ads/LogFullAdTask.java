/*
 * Runnable that only logs a show-full request for adId; it looks up no provider and shows nothing.
 */
package com.support.google.ads;

import com.android.common.SdkLog;

public final class LogFullAdTask implements Runnable {
    final AdMaster adMaster;
    final String adId;

    public LogFullAdTask(AdMaster adMaster, String adId) {
        this.adMaster = adMaster;
        this.adId = adId;
    }

    @Override
    public final void run() {
        SdkLog.log("AdMaster#show full " + adId);
    }
}
