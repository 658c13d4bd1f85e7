/*
 * Holds two callback sets: ShowListener follows one ad show through to close or failure, and
 * LoadListener gives the outcome of a VideoAd load.
 */
package com.support.google.ads;

/**
 * The callbacks of ad shows and loads.
 */
public interface AdListener {

    interface ShowListener {
        void onAdShow();

        void onAdClicked();

        void onAdReward();

        void onAdClosed();

        void onAdShowFails();
    }

    interface LoadListener {
        void onAdLoadSuccess(VideoAd ad);

        void onAdLoadFails(VideoAd ad);
    }
}
