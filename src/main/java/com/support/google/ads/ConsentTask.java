/*
 * Runnable that forwards resume to AdMaster's consent provider, which must already exist.
 */
package com.support.google.ads;

public final class ConsentTask implements Runnable {
    final AdMaster adMaster;

    public ConsentTask(AdMaster adMaster) {
        this.adMaster = adMaster;
    }

    @Override
    public final void run() {
        adMaster.consent.onResume();
    }
}
