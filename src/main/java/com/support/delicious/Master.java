/*
 * Implements the DeliciousAd entry points by placing promotional views directly on the current
 * activity's root FrameLayout. The icon and banner paths work the same way: remove any earlier
 * view with their tag, build a new view from one section of the JSON config text read through
 * SdkCache, position it with left and top margins at x and y, and tag it so the matching close
 * call can find it. Icon clicks, banner selections and showDeliciousVideoAd all end in
 * VideoActivity.start. The video path picks a random app from id group 5.
 */
package com.support.delicious;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.android.common.SdkCache;
import com.android.common.SdkEnv;
import com.android.view.GifView;
import com.support.google.SdkConfig;
import com.support.google.SdkConfig.AppInfo;
import com.support.google.ads.DeliciousAd;

import org.json.JSONException;
import org.json.JSONObject;

public class Master implements DeliciousAd {
    private IconAd iconAd = new IconAd();
    private BannerAd bannerAd = new BannerAd();
    private VideoAd videoAd = new VideoAd();

    @Override
    public boolean hasDeliciousIconAd() {
        // True when SdkConfig has at least one id in group 4, the same group the banner checks.
        return IconAd.hasIcon();
    }
    @Override
    public void showDeliciousIconAd(int x, int y, int w, int h, final String deliciousConfig) {
        final Activity activity = SdkEnv.getActivity();
        if (activity != null) {
            // The decor view's root is cast to FrameLayout so that x and y can be applied as left
            // and top margins.
            FrameLayout root = (FrameLayout) activity.getWindow().getDecorView().getRootView();
            // Removing the tagged view first keeps at most one floating icon on screen when show
            // is called again.
            View old = root.findViewWithTag("gifticon");
            if (old != null) {
                root.removeView(old);
            }
            GifView v;
            try {
                // deliciousConfig is a cache key, not JSON; readText loads the text it names, and
                // the "icon" object sizes the view to width w.
                String config = SdkCache.cache().readText(deliciousConfig, true, false);
                JSONObject handle = new JSONObject(config);
                JSONObject iconCfg = handle.getJSONObject("icon");
                v = IconAd.createIconView(activity, iconCfg, w);
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }
            // Picks a uniform random index in [0, countIds(4)); for example, with 3 ids and
            // Math.random() at 0.7, 2.1 truncates to index 2.
            final AppInfo info = SdkConfig.getInstance().getAppInfo(4, (int) (Math.random() * SdkConfig.getInstance().getIdCount(4)));
            try {
                // A failure to open the cached GIF is only logged, so the icon is still added
                // without its animation.
                v.setGifInputStream(SdkCache.cache().openCache("gifticon"+info.gifIcon, false));
            } catch (Exception e) {
                e.printStackTrace();
            }
            v.setOnClickListener(new IconClickListener(iconAd, activity, info, deliciousConfig));
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(w, h);
            lp.leftMargin = x;
            lp.topMargin = y;
            v.setTag("gifticon");
            root.addView(v, lp);
            v.play();
        }
    }
    @Override
    public void closeDeliciousIconAd() {
        IconAd.closeIcon();
    }

    @Override
    public boolean hasDeliciousBannerAd() {
        return BannerAd.hasBanner();
    }
    @Override
    public void showDeliciousBannerAd(int x, int y, int w, int h, String deliciousConfig) {
        final Activity activity = SdkEnv.getActivity();
        if (activity != null) {
            FrameLayout root = (FrameLayout) activity.getWindow().getDecorView().getRootView();
            View old = root.findViewWithTag("giftbanner");
            if (old != null) {
                root.removeView(old);
            }
            View v;
            try {
                String config = SdkCache.cache().readText(deliciousConfig, true, false);
                JSONObject handle = new JSONObject(config);
                JSONObject bannerCfg = handle.getJSONObject("banner");
                // selectedAppId -1 means no item is clicked while the banner is built unless an
                // app id is -1. Taps go to BannerItemSelectionHandler. Exception is caught here
                // because createBannerView can rethrow checked exceptions unchanged.
                v = BannerAd.createBannerView(activity, -1, bannerCfg, h, new BannerItemSelectionHandler(bannerAd, activity, deliciousConfig));
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(w, h);
            lp.leftMargin = x;
            lp.topMargin = y;
            v.setTag("giftbanner");
            root.addView(v, lp);
        }
    }
    @Override
    public void closeDeliciousBannerAd() {
        BannerAd.closeBanner();
    }

    @Override
    public boolean hasDeliciousVideoAd() {
        return VideoAd.hasVideo();
    }
    @Override
    public void showDeliciousVideoAd(String deliciousConfig) {
        Activity activity = SdkEnv.getActivity();
        if (activity != null) {
            // Only the appId is passed on; VideoActivity looks up the AppInfo again by that id.
            final AppInfo info = SdkConfig.getInstance().getAppInfo(5, (int) (Math.random() * SdkConfig.getInstance().getIdCount(5)));
            VideoActivity.start(SdkEnv.getActivity(), info.appId, deliciousConfig, "delicious-video");
        }
    }

    @Override
    public boolean hasDeliciousAd() {
        // True only when both the banner group (4) and the video group (5) have ids.
        return BannerAd.hasBanner() && VideoAd.hasVideo();
    }
}
