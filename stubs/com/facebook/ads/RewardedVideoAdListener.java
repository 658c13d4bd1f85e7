// Stand-in for the Facebook Audience Network SDK's rewarded video listener (a stand-in, not the
// SDK itself).
package com.facebook.ads;

public interface RewardedVideoAdListener {
    void onLoggingImpression(Ad ad);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onError(Ad ad, AdError error);

    void onRewardedVideoCompleted();

    void onRewardedVideoClosed();
}
