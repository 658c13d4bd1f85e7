package com.support.google.ads;

import com.android.common.SdkLog;

/**
 * Takes the banner of the id off the screen; an unknown id is only logged.
 */
public final class CloseBannerTask implements Runnable {
    final AdMaster adMaster;
    final String adId;

    public CloseBannerTask(AdMaster adMaster, String adId) {
        this.adMaster = adMaster;
        this.adId = adId;
    }

    @Override
    public final void run() {
        SdkLog.log("AdMaster#close banner " + adId);
        BannerAds provider = BannerAds.find(adId);
        if (provider != null) {
            provider.close();
        }
    }
}
