package com.support.google.ads;

/**
 * Starts the given video placement loading again (see VideoAds.reload); the AdMaster reference
 * is held but not used.
 */
public final class ReloadAdTask implements Runnable {

    final AdMaster adMaster;
    final VideoAds ads;

    public ReloadAdTask(AdMaster adMaster, VideoAds ads) {
        this.adMaster = adMaster;
        this.ads = ads;
    }

    @Override
    public final void run() {
        ads.reload();
    }
}
