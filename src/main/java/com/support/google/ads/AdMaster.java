/*
 * Singleton that sets up the ad placements from SdkConfig and forwards app lifecycle events to
 * them. init runs once: it creates a master ad object by reflection, then preload creates a
 * consent provider and rebuilds the banner, full-screen and native providers for each enabled
 * group. Video providers are rebuilt only when videoPreload is true and the context is an
 * Activity. The static helpers look up a provider by placement id and return false or null, or
 * report a failure, when none exists. onStop and onStart show the configured back-home full ad,
 * and backHomeAllowed suppresses it after an ad the app showed itself.
 */
package com.support.google.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.android.common.SdkEnv;
import com.android.common.SdkLog;
import com.support.google.AdLifecycle;
import com.support.google.SdkConfig;
import com.support.google.ads.view.NativeLayout;

public final class AdMaster implements AdLifecycle {

    private boolean initialized;

    public boolean active;

    public boolean ready;

    /**
     * Starts true. showFullAd and ShowVideoTask set it false when show returns true, and onStart
     * sets it back to true after its check.
     */
    public boolean backHomeAllowed;

    public boolean skipShow;

    /**
     * Set by onStop and cleared by the next onStart, so the back-home ad fires at most once per
     * stop.
     */
    private boolean stopped;

    /**
     * Null until the first preload; the same instance is then passed to every provider's init.
     */
    public ConsentProvider consent;

    /**
     * Stays null if the reflective load fails; the Close and Show*AdTask runnables dereference it
     * directly.
     */
    public DeliciousAd master;

    private static final AdMaster INSTANCE = new AdMaster();

    public AdMaster() {
        backHomeAllowed = true;
        skipShow = false;
    }

    public static AdMaster getInstance() {
        return INSTANCE;
    }

    private void createConsent(Context context) {
        try {
            SdkLog.log("Consent#create: gdpr");
            // Any exception, such as the class being absent, not being a ConsentProvider, or init
            // throwing, falls back to DefaultConsent, so consent is non-null afterwards.
            ConsentProvider provider = Class.forName("com.support.gdpr.Consent").asSubclass(ConsentProvider.class).newInstance();

            provider.init(context, SdkConfig.getInstance().gdpr);
            consent = provider;
        } catch (Exception e) {
            e.printStackTrace();
            consent = new DefaultConsent();
        }
    }

    public final void preload(final Context context, boolean videoPreload) {
        final SdkConfig config = SdkConfig.getInstance();

        if (consent == null) {
            createConsent(context);
        }

        // init passes false, so video providers are reset and set up only when a caller passes
        // true with an Activity; otherwise the existing ones are kept.
        if (videoPreload && (context instanceof Activity)) {
            VideoAds.reset();
            for (SdkConfig.AdGroup group : config.videos.values()) {
                if (group.enable) {
                    VideoAds.obtain(group.placement).init(context, group, consent);
                }
            }
        }

        BannerAds.reset();
        // bigAds feed BannerAds and midAds feed FullAds; both maps are null-checked before use.
        if (config.bigAds != null && config.bigAds.size() > 0) {
            for (SdkConfig.AdGroup group : config.bigAds.values()) {
                if (group.enable) {
                    BannerAds.obtain(group.placement).init(context, group, consent);
                }
            }
        }

        FullAds.reset();
        if (config.midAds != null && config.midAds.size() > 0) {
            for (SdkConfig.AdGroup group : config.midAds.values()) {
                if (group.enable) {
                    FullAds.obtain(group.placement).init(context, group, consent);
                }
            }
        }

        NativeAds.reset();
        for (SdkConfig.NativeAd nativeAd : config.nativeAds.values()) {
            if (nativeAd.enable) {
                NativeAds.obtain(nativeAd.placement).init(context, nativeAd, consent);
            }
        }
    }

    private void createMaster() {
        if (master == null) {
            try {
                SdkLog.log("delicious#create: master");
                master = Class.forName("com.support.delicious.Master").asSubclass(DeliciousAd.class).newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final void init(Context context) {
        boolean init = false;
        // The flag is flipped under the lock so that only the first caller goes on; the slow setup
        // runs outside the lock.
        synchronized (this) {
            if (!initialized) {
                initialized = true;
                init = true;
            }
        }

        if (init) {
            createMaster();

            preload(context, false);
        }
    }

    public final void onStart() {
        // The back-home ad shows when the app comes back after onStop, but not when it comes
        // back from a full ad or video it showed itself (backHomeAllowed false).
        if (stopped) {
            stopped = false;
            String place = SdkConfig.getInstance().backHomeAd;
            if (place != null && backHomeAllowed) {
                // Uses a null callback, so a failed back-home show is silent.
                showFullAd(place, null);
            }
            backHomeAllowed = true;
        }
    }

    public final void onStop() {
        stopped = true;
    }

    public final void onPause() {
        // Pause, resume and activity results are forwarded to each adapter in VideoAds.ADAPTERS.
        for (VideoAd ad : VideoAds.ADAPTERS) {
            ad.onPause();
        }
    }

    @Override
    public final void onResume() {
        if (consent != null) {
            consent.onResume();
        }
        for (VideoAd ad : VideoAds.ADAPTERS) {
            ad.onResume();
        }
    }

    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (VideoAd ad : VideoAds.ADAPTERS) {
            ad.onActivityResult(requestCode, resultCode, data);
        }
    }

    public static boolean isFullReady(String id) {
        FullAds provider = FullAds.find(id);
        if (provider != null) {
            return provider.isReady();
        }

        return false;
    }

    public final void showFullAd(final String id, final AdListener.ShowListener callback) {
        // Posted through SdkEnv.post, so the caller returns before the lookup or the show happens.
        SdkEnv.post(new Runnable() {
            @Override
            public final void run() {
                SdkLog.log("AdMaster#show full " + id);
                FullAds provider = FullAds.find(id);

                if (provider != null) {
                    // Runs on the thread SdkEnv.post targets; backHomeAllowed becomes true when
                    // show returns false.
                    backHomeAllowed = !provider.show(callback);
                } else {
                    if (callback != null) {
                        callback.onAdShowFails();
                    }
                }
            }
        });
    }

    public static boolean isNativeReady(String id) {
        NativeAds provider = NativeAds.find(id);
        if (provider != null) {
            return provider.isReady();
        }

        return false;
    }

    public static View getNativeView(String id, int layoutId, NativeItem.Listener callback) {
        NativeAds provider = NativeAds.find(id);
        if (provider != null) {
            return provider.getView(layoutId, callback);
        }

        return null;
    }

    public static View getNativeViewLayout(String id, int interval, int layoutId, int scrollerLayoutId, NativeItem.Listener callback, NativeLayout.LayoutListener layoutCallback) {
        NativeAds provider = NativeAds.find(id);
        if (provider != null) {
            return provider.getLayoutView(interval, layoutId, scrollerLayoutId, callback, layoutCallback);
        }

        return null;
    }

    public static View getNativeViewWithView(String id, View oldView) {
        NativeAds provider = NativeAds.find(id);
        if (provider != null) {
            return provider.reuseView(oldView);
        }

        return null;
    }

    /**
     * The layout id is passed with a null view, while loadNativeWithView passes layout 0 with the
     * old view. loadCallback must be non-null when the placement is unknown.
     */
    public static void loadNative(String id, int layoutId, NativeItem.LoadListener loadCallback, NativeItem.Listener callback) {
        NativeAds provider = NativeAds.find(id);
        if (provider != null) {
            provider.load(layoutId, null, loadCallback, callback);
        } else {
            loadCallback.onNativeAdLoadFails();
        }
    }

    public static void loadNativeWithView(String id, View oldView, NativeItem.LoadListener loadCallback, NativeItem.Listener callback) {
        NativeAds provider = NativeAds.find(id);
        if (provider != null) {
            provider.load(0, oldView, loadCallback, callback);
        } else {
            loadCallback.onNativeAdLoadFails();
        }
    }

    public static NativeItem getNative(String id) {
        NativeAds provider = NativeAds.find(id);
        if (provider != null) {
            return provider.getNative();
        }

        return null;
    }

    /**
     * The view is destroyed only when the id names a known placement; destroy itself takes only
     * the view.
     */
    public static void destroyNative(String id, View view) {
        if (NativeAds.find(id) != null) {
            NativeAds.destroy(view);
        }
    }

    public static boolean isBannerReady(String id) {
        BannerAds provider = BannerAds.find(id);
        if (provider != null) {
            return provider.isReady();
        }

        return false;
    }

    public static View getBannerView(String id) {
        BannerAds provider = BannerAds.find(id);
        if (provider != null) {
            return provider.getView();
        }

        return null;
    }

    public static void destroyBanner(String id, View view) {
        if (BannerAds.find(id) != null) {
            BannerAds.destroy(view);
        }
    }
}
