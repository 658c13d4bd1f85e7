package com.support.google.ads;

/**
 * Stops the given video provider; the AdMaster reference is held but not used.
 */
public final class StopAdTask implements Runnable {

    final AdMaster adMaster;
    final VideoAds task;

    public StopAdTask(AdMaster adMaster, VideoAds task) {
        this.adMaster = adMaster;
        this.task = task;
    }

    @Override
    public final void run() {
        task.stop();
    }
}
