/*
 * Shows Facebook rewarded video ads behind the VideoAd contract. init creates the ad for the slot
 * id and must run before load, show and release, because those use rewardedAd without a null
 * check. load attaches a listener that reports only load success or failure. show swaps in a
 * second listener that maps close, completion, impression, click and error to the ShowListener.
 * The activity lifecycle hooks are empty.
 */
package com.support.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.android.common.SdkLog;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.support.google.SdkConfig;
import com.support.google.ads.AdListener;
import com.support.google.ads.VideoAd;

public class Video extends VideoAd {
	private RewardedVideoAd rewardedAd;

	@Override
	public void load(final AdListener.LoadListener callback, boolean checkEEA) {
		rewardedAd.setAdListener(new RewardedVideoAdListener() {
			@Override
			public void onLoggingImpression(Ad ad) {

			}

			@Override
			public void onAdLoaded(Ad ad) {
				SdkLog.log("Video#fb success");
				callback.onAdLoadSuccess(Video.this);
			}

			@Override
			public void onAdClicked(Ad ad) {

			}

			@Override
			public void onError(Ad ad, AdError error) {
				SdkLog.log("Video#fb error " + error.getErrorCode() + " " + error.getErrorMessage());
				callback.onAdLoadFails(Video.this);
			}

			@Override
			public void onRewardedVideoCompleted() {

			}

			@Override
			public void onRewardedVideoClosed() {

			}

		});
		rewardedAd.loadAd(false);
	}

	@Override
	public void show(final AdListener.ShowListener callback) {
		if (rewardedAd.isAdLoaded()) {
			// Replacing the listener means load callbacks stop arriving and any later error goes
			// to onAdShowFails.
			rewardedAd.setAdListener(new RewardedVideoAdListener() {
				@Override
				public void onRewardedVideoClosed() {
					callback.onAdClosed();
				}

				@Override
				public void onRewardedVideoCompleted() {
					// The reward is granted on video completion, not on close.
					callback.onAdReward();
				}

				@Override
				public void onLoggingImpression(Ad ad) {
					// onAdShow fires on the logged impression rather than when show() returns.
					callback.onAdShow();
				}

				@Override
				public void onAdLoaded(Ad ad) {

				}

				@Override
				public void onAdClicked(Ad ad) {
					callback.onAdClicked();
				}

				@Override
				public void onError(Ad ad, AdError error) {
					callback.onAdShowFails();
				}

			});

			try {
				rewardedAd.show();
				// Returning here stops the fall-through below, so a successful show never also
				// reports a failure.
				return;
			} catch (Exception | Error e) {
				e.printStackTrace();
			}
		}

		// Reached when no ad is loaded or show() threw, in which case onAdShowFails runs once.
		callback.onAdShowFails();
	}

	@Override
	public boolean isLoaded() {
		// Unlike the other methods, this returns false before init instead of throwing.
		return rewardedAd != null && rewardedAd.isAdLoaded();
	}

	@Override
	public void init(Context context, SdkConfig.AdGroup.AdSlot slot) {
		// A fixed test device hash is registered with AdSettings on every init.
		AdSettings.addTestDevice("0eee6121d9801baac6c4db69a9783dc9");
		rewardedAd = new RewardedVideoAd(context, slot.id);
	}

	public void onPause() {

	}

	public void onResume() {

	}

	public void onDestroy() {

	}

	public void onActivityCreated(Activity activity) {

	}

	@Override
	public void release() {
		rewardedAd.destroy();
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}
}
