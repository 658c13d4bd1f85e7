/*
 * Runnable that passes a banner rectangle and ad id, fixed at construction, to the master object's
 * showDeliciousBannerAd; AdMaster.master must be non-null when it runs.
 */
package com.support.google.ads;

public final class ShowBannerAdTask implements Runnable {

    final AdMaster adMaster;
    final int x, y, width, height;
    final String adId;

    public ShowBannerAdTask(AdMaster adMaster, int x, int y, int width, int height, String adId) {

        this.adMaster = adMaster;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.adId = adId;
    }

    @Override
    public final void run() {
        adMaster.master.showDeliciousBannerAd(x, y, width, height, adId);
    }
}
