// Stand-in for the Google Mobile Ads SDK's ad listener (a stand-in, not the SDK itself).
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdOpened() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }
}
