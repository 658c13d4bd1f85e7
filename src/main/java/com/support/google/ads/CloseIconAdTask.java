/*
 * Runnable that closes the master object's icon ad; AdMaster.master must be set when it runs.
 */
package com.support.google.ads;

public final class CloseIconAdTask implements Runnable {

    final AdMaster adMaster;

    public CloseIconAdTask(AdMaster adMaster) {
        this.adMaster = adMaster;
    }

    @Override
    public final void run() {
        adMaster.master.closeDeliciousIconAd();
    }
}
