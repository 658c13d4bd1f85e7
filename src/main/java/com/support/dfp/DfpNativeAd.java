/*
 * Wraps a Google native express ad view as a NativeAd. The constructor builds the view for the
 * configured ad unit, load attaches a listener and sends one ad request, and getAdView hands the
 * view to the caller for display. The title, bind and registerView methods return null or do
 * nothing, so no ad content is written into caller views. Consent info from setConsentInfo decides
 * whether the request carries network extras, and results go back through the LoadListener.
 */
package com.support.dfp;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.common.SdkEnv;
import com.android.common.SdkLog;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.mediation.MediationNativeAdapter;
import com.support.google.SdkConfig;
import com.support.google.ads.AdLogger;
import com.support.google.ads.ConsentInfo;
import com.support.google.NativeAd;
import com.support.google.ads.NativeAdBase;

public final class DfpNativeAd extends NativeAdBase implements NativeAd {
	/**
	 * Read here only to tag the AdLogger events for clicks, load failures and load successes.
	 */
	String adId;
	private NativeExpressAdView adView;
	private ConsentInfo consentInfo;

	DfpNativeAd(String id, Context context, SdkConfig.NativeAd.NativeAdItem option) {
		this.adId = id;

		adView = new NativeExpressAdView(context);
		// Only option.id is read from the config item; the ad size below is fixed and does not
		// depend on it.
		adView.setAdUnitId(option.id);

		AdSize adSize = new AdSize(SdkEnv.fixDp(274), SdkEnv.fixDp(178));
		adView.setAdSize(adSize);
	}

	@Override
	public String getTitle() {
		// Always null, so callers must cope with a missing title.
		return null;
	}

	@Override
	public void bindTitle(TextView view) {

	}

	@Override
	public void bindBody(TextView view) {

	}

	@Override
	public void bindCallToAction(TextView view) {

	}

	@Override
	public void bindIcon(ImageView view) {

	}

	@Override
	public void bindMedia(ViewGroup group) {

	}

	@Override
	public void bindAdChoices(ViewGroup group) {

	}

	@Override
	public void bindSocialContext(TextView view) {

	}

	@Override
	public void bindAdvertiser(TextView view) {

	}

	@Override
	public void bindRating(RatingBar bar) {

	}

	@Override
	public ViewGroup getAdView() {
		return adView;
	}

	@Override
	public void registerView(View view, NativeAd.InteractionListener interactionListener) {

	}

	@Override
	public void destroy() {
		// The view is destroyed and the reference dropped, so calling load after destroy throws on
		// adView outside the try block.
		adView.destroy();
		adView = null;
	}

	@Override
	public void setConsentInfo(ConsentInfo consentInfo) {
		this.consentInfo = consentInfo;
	}

	/**
	 * onLoadResult codes are 0 for loaded and 2 for failed. setConsentInfo must be called first,
	 * or the null consent info throws inside the try and is reported as code 2.
	 */
	@Override
	public NativeAd load(final NativeAd.LoadListener callback) {
		// The listener is attached before loadAd so no callback from this request is missed; each
		// load call replaces the previous listener.
		adView.setAdListener(new AdListener() {

			@Override
			public void onAdOpened() {
				String id = AdLogger.joinMessages("ad-click", adId);
				AdLogger.logEvent("AD_Native - ", id, "");
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				SdkLog.log("Native#dfp error: " + errorCode);
				// The caller is told first and the event is logged afterwards.
				callback.onLoadResult(DfpNativeAd.this, 2);

				String id = AdLogger.joinMessages("load-fails", adId);
				AdLogger.logEvent("AD_Native - ", id, "");
			}

			@Override
			public void onAdLoaded() {
				SdkLog.log("Native#dfp ok");
				callback.onLoadResult(DfpNativeAd.this, 0);

				String id = AdLogger.joinMessages("load-success", adId);
				AdLogger.logEvent("AD_Native - ", id, "");

				// notifyLoaded runs only on success, after the caller has seen code 0.
				DfpNativeAd.this.notifyLoaded();
			}

		});

		try {
			Bundle bundle = consentInfo.getNetworkExtras();
			// Extras are attached only when the user is in the EEA and a bundle exists; for
			// example, a non-EEA user with extras still gets a plain request.
			if (consentInfo.isEea() && bundle != null) {
				SdkLog.log("Native#dfp EEA start");

				AdRequest request = new AdRequest.Builder()
						.addNetworkExtrasBundle(MediationNativeAdapter.class, bundle)
						.build();
				adView.loadAd(request);
			} else {
				SdkLog.log("Native#dfp start");

				AdRequest request = new AdRequest.Builder()
						.build();
				adView.loadAd(request);
			}
		} catch (Exception | Error e) {
			String id = AdLogger.joinMessages("load-fails", adId);
			AdLogger.logEvent("AD_Native - ", id, e.getMessage() + " - ");
			callback.onLoadResult(this, 2);

			e.printStackTrace();
		}

		// Returns this even when the request failed, so callers must rely on the code in
		// onLoadResult.
		return this;
	}

}
