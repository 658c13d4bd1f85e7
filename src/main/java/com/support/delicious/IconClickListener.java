/*
 * Opens VideoActivity for the icon's chosen app when Master's floating icon is tapped, passing the
 * config key and the "delicious-banner" referral.
 */
package com.support.delicious;

import android.app.Activity;
import android.view.View;

import com.support.google.SdkConfig.AppInfo;

final class IconClickListener implements View.OnClickListener {
    final IconAd iconAd;
    final Activity activity;
    final AppInfo info;
    final String config;
    IconClickListener(IconAd iconAd, Activity activity, AppInfo info, String config) {
        this.iconAd = iconAd; this.activity = activity; this.info = info; this.config = config;
    }

    @Override
    public final void onClick(View v) {
        VideoActivity.start(activity, info.appId, config, "delicious-banner");
    }
}
