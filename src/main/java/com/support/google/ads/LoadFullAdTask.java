/*
 * Runnable that loads the full-screen ad registered for adId and passes the listener to the
 * provider. When no provider has that id, it reports onAdLoadFails(null), unless the listener is
 * null.
 */
package com.support.google.ads;

import com.android.common.SdkLog;

public final class LoadFullAdTask implements Runnable {
    final AdMaster adMaster;
    final String adId;

    final AdListener.LoadListener listener;

    public LoadFullAdTask(AdMaster adMaster, String adId, AdListener.LoadListener callback) {
        this.adMaster = adMaster;
        this.adId = adId;

        listener = callback;
    }

    @Override
    public final void run() {
        SdkLog.log("AdMaster#load full " + adId);
        FullAds provider = FullAds.find(adId);
        if (provider != null) {
            provider.load(listener);
        } else if (listener != null) {
            listener.onAdLoadFails(null);
        }
    }
}
