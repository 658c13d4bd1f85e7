/*
 * Runnable that closes the master object's banner ad; AdMaster.master must be set when it runs.
 */
package com.support.google.ads;

public final class CloseBannerAdTask implements Runnable {

    final AdMaster adMaster;

    public CloseBannerAdTask(AdMaster adMaster) {
        this.adMaster = adMaster;
    }

    @Override
    public final void run() {
        adMaster.master.closeDeliciousBannerAd();
    }
}
