package com.support.google;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.support.google.ads.ConsentInfo;

/**
 * A native ad adapter: it loads one ad, binds its assets into the views of a layout and takes the
 * clicks of the view registered. An adapter whose getAdView is not null renders the ad itself.
 */
public interface NativeAd {

    String getTitle();

    void bindTitle(TextView view);

    void bindBody(TextView view);

    void bindCallToAction(TextView view);

    void bindIcon(ImageView view);

    void bindMedia(ViewGroup group);

    void bindAdChoices(ViewGroup group);

    void bindSocialContext(TextView view);

    void bindAdvertiser(TextView view);

    void bindRating(RatingBar bar);

    ViewGroup getAdView();

    void registerView(View view, InteractionListener listener);

    void destroy();

    void setConsentInfo(ConsentInfo consentInfo);

    NativeAd load(LoadListener listener);

    interface LoadListener {
        /**
         * code is 0 when the ad loaded and 2 when it failed.
         */
        void onLoadResult(NativeAd ad, int code);
    }

    interface InteractionListener {
        void onAdClicked(NativeAd ad);
    }
}
