/*
 * Turns a selection in Master's floating banner into opening VideoActivity for the chosen app,
 * with the "delicious-banner" referral.
 */
package com.support.delicious;

import android.app.Activity;

import com.android.common.SdkEnv;
import com.android.view.GifView;
import com.support.google.SdkConfig.AppInfo;

final class BannerItemSelectionHandler implements BannerAd.BannerItemListener {
    final BannerAd banner;
    final Activity activity;
    final String config;
    BannerItemSelectionHandler(BannerAd banner, Activity activity, String config) {
        this.banner = banner;
        this.activity = activity;
        this.config = config;
    }
    @Override
    public final void onSelected(final GifView iconView, final AppInfo info) {
        // After 200 ms, the icon is stopped and deselected, then VideoActivity opens, so the
        // banner is back in its plain state.
        SdkEnv.postDelay(new Runnable() {
            @Override
            public final void run() {
                iconView.stopAnimation();
                iconView.setSelected(false);
                VideoActivity.start(activity, info.appId, config, "delicious-banner");
            }
        }, 200);
    }
}
