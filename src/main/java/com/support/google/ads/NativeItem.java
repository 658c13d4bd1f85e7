package com.support.google.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.common.SdkEnv;
import com.support.google.NativeAd;
import com.support.google.SdkConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One native ad of a placement: its adapter, the slot it came from and the view built for it.
 */
public final class NativeItem implements NativeAd.InteractionListener, View.OnClickListener {

    public interface Listener {
        void onNativeAdClicked(View view);
    }

    public interface LoadListener {
        void onNativeAdLoadSuccess(View view);

        void onNativeAdLoadFails();
    }

    final NativeAd ad;
    final SdkConfig.NativeAd.NativeAdItem slot;
    Listener listener;
    View view;
    Runnable timeout;

    NativeItem(NativeAd ad, SdkConfig.NativeAd.NativeAdItem slot) {
        this.ad = ad;
        this.slot = slot;
    }

    @Override
    public void onAdClicked(NativeAd ad) {
        if (listener != null) {
            listener.onNativeAdClicked(view);
        }
    }

    @Override
    public void onClick(View clicked) {
        onAdClicked(ad);
    }

    /**
     * The ad's text assets and rating, as bound by the adapter, in one JSON object string; a
     * missing title leaves its key out.
     */
    public String toJson() {
        Context context = SdkEnv.context();
        TextView body = new TextView(context);
        TextView action = new TextView(context);
        TextView social = new TextView(context);
        TextView advertiser = new TextView(context);
        RatingBar rating = new RatingBar(context);
        ad.bindBody(body);
        ad.bindCallToAction(action);
        ad.bindSocialContext(social);
        ad.bindAdvertiser(advertiser);
        ad.bindRating(rating);

        JSONObject assets = new JSONObject();
        try {
            assets.put("title", ad.getTitle());
            assets.put("body", body.getText().toString());
            assets.put("action", action.getText().toString());
            assets.put("social", social.getText().toString());
            assets.put("advertiser", advertiser.getText().toString());
            assets.put("rating", rating.getRating());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return assets.toString();
    }

    /**
     * Clicks the ad's own view when it renders itself, and tells the click listener.
     */
    public void performClick() {
        ViewGroup adView = ad.getAdView();
        if (adView != null) {
            adView.performClick();
        }
        onAdClicked(ad);
    }

    /**
     * Takes the ad's own view out of the layout it was put in, then destroys the ad.
     */
    public void destroy() {
        ViewGroup adView = ad.getAdView();
        if (adView != null && adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        ad.destroy();
    }
}
