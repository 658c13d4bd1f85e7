package com.android.client;

import android.view.View;

/**
 * The game's listeners of native ads; each is told with the ad view the SDK gave.
 */
public class ClientNativeAd {

    public interface NativeAdClickListener {
        void onNativeAdClicked(View view);
    }

    public interface NativeAdLoadListener {
        void onNativeAdLoadSuccess(View view);

        void onNativeAdLoadFails();
    }

    public interface NativeAdScrollListener {
        void onNativeAdScrolled(View view);
    }
}
