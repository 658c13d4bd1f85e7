package com.android.client;

import com.support.google.ads.VideoAd;

/**
 * The game's listener of ad shows and loads; each callback does nothing until the game overrides
 * it.
 */
public class AdListener implements com.support.google.ads.AdListener.ShowListener,
        com.support.google.ads.AdListener.LoadListener {

    @Override
    public void onAdShow() {
    }

    @Override
    public void onAdClicked() {
    }

    @Override
    public void onAdReward() {
    }

    @Override
    public void onAdClosed() {
    }

    @Override
    public void onAdShowFails() {
    }

    @Override
    public void onAdLoadSuccess(VideoAd ad) {
    }

    @Override
    public void onAdLoadFails(VideoAd ad) {
    }
}
