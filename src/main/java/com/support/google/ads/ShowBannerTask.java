/*
 * Runnable that shows the banner provider registered for adId at the given position. An unknown id
 * is ignored with no callback, unlike the full-ad and video paths.
 */
package com.support.google.ads;

import com.android.common.SdkLog;

public final class ShowBannerTask implements Runnable {
    final AdMaster adMaster;
    final String adId;
    final int position;

    public ShowBannerTask(AdMaster adMaster, String adId, int position) {
        this.adMaster = adMaster;
        this.adId = adId;
        this.position = position;
    }

    @Override
    public final void run() {
        SdkLog.log("AdMaster#show banner " + adId + " pos " + position);
        BannerAds provider = BannerAds.find(adId);
        if (provider != null) {
            provider.show(position);
        }
    }
}
