/*
 * Runnable that passes adId to the master object's showDeliciousVideoAd; AdMaster.master must be
 * set before it runs.
 */
package com.support.google.ads;

public final class ShowVideoAdTask implements Runnable {

    final AdMaster adMaster;
    final String adId;

    public ShowVideoAdTask(AdMaster adMaster, String adId) {
        this.adMaster = adMaster;
        this.adId = adId;
    }

    @Override
    public final void run() {
        adMaster.master.showDeliciousVideoAd(adId);
    }
}
