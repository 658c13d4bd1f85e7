package com.support.google.ads;

import com.android.common.SdkLog;

/**
 * Like showFullAd, backHomeAllowed is set to true when show returns false, and an unknown placement
 * reports onAdShowFails.
 */
public final class ShowVideoTask implements Runnable {
    final AdMaster adMaster;
    final String placement;
    final AdListener.ShowListener listener;

    public ShowVideoTask(AdMaster adMaster, String placement, AdListener.ShowListener callback) {
        this.adMaster = adMaster;
        this.placement = placement;
        listener = callback;
    }

    @Override
    public final void run() {
        SdkLog.log("AdMaster#show video " + placement);

        VideoAds provider =  VideoAds.find(placement);
        if (provider != null) {
            adMaster.backHomeAllowed = !provider.show(listener);
        } else {
            if (listener != null) {
                listener.onAdShowFails();
            }
        }
    }
}
