/*
 * Runnable that passes an icon rectangle and ad id, fixed at construction, to the master object's
 * showDeliciousIconAd; AdMaster.master must be non-null when it runs.
 */
package com.support.google.ads;

public final class ShowIconAdTask implements Runnable {

    final AdMaster adMaster;
    final int x, y, width, height;
    final String adId;

    public ShowIconAdTask(AdMaster adMaster, int x, int y, int width, int height, String adId) {
        this.adMaster = adMaster;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.adId = adId;
    }

    @Override
    public final void run() {
        adMaster.master.showDeliciousIconAd(x, y, width, height, adId);
    }
}
