/*
 * Static front door of the SDK that wires a host app or game to its ad, payment, login, tracking,
 * cache and config modules. onCreate(Activity, Builder) must run first: it stores the builder and
 * a weak reference to the activity, starts the modules in a fixed order, loads a login provider by
 * reflection and hands intent extras to the result listener. The lifecycle methods then fan out to
 * the modules. Most other methods are thin facades that either call a singleton directly or post a
 * task with SdkEnv.post, and the builder's listeners are read whenever a callback fires.
 */
package com.android.client;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import com.android.client.ClientNativeAd.NativeAdClickListener;
import com.android.client.ClientNativeAd.NativeAdLoadListener;
import com.android.client.ClientNativeAd.NativeAdScrollListener;
import com.android.common.SdkCache;
import com.android.common.SdkEnv;
import com.android.common.SdkLog;
import com.support.google.ads.AdMaster;
import com.support.google.ads.CloseBannerTask;
import com.support.google.ads.ReloadAdTask;
import com.support.google.ads.ConsentTask;
import com.support.google.ads.LoadFullAdTask;
import com.support.google.ads.ShowIconAdTask;
import com.support.google.ads.CloseIconAdTask;
import com.support.google.ads.ShowBannerAdTask;
import com.support.google.ads.CloseBannerAdTask;
import com.support.google.ads.ShowVideoAdTask;
import com.support.google.ads.ShowBannerTask;
import com.support.google.ads.LogFullAdTask;
import com.support.google.ads.ShowVideoTask;
import com.support.google.ads.SdkEvent;
import com.support.google.ads.VideoAds;
import com.support.google.tracker.TrackerManager;
import com.support.google.login.LoginProvider;
import com.support.google.login.LoginCallback;
import com.support.google.login.LoginManager;
import com.support.google.AdsInitializer;
import com.support.google.AliveProvider;
import com.support.google.SdkConfig;
import com.support.google.ConfigSync;

import java.lang.reflect.Method;
import java.lang.ref.WeakReference;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static, so every call shares one builder, one activity reference and one set of
 * module singletons for the whole process.
 */
public class AndroidSdk {

    /**
     * Held weakly so this static field does not keep a finished activity alive; readers must
     * expect get() to return null. It is replaced by onCreate(Activity, ...) and by both onResume
     * variants.
     */
    static WeakReference<Activity> activityRef;
    /**
     * Builder from the latest onCreate(Activity, ...) call. pay(int), query(int) and cacheUrl(int,
     * String) read it directly, so they need that call to have run first.
     */
    static Builder builder;
    /**
     * Extra login listener, independent of the builder's. The callback built in onCreate forwards
     * every login event to this one first and then to the builder's, skipping whichever is null.
     */
    public static LoginCallback userCenterListener;

    /**
     * Created once and reused; each onCreate(Activity, ...) call only rebinds it to the new
     * builder before it is handed to AdsInitializer and ConfigSync.
     */
    private static BuilderListener builderListener;

    /**
     * Same as the two-argument form with an empty Builder, so every listener is null and each
     * callback site skips it.
     */
    public static void onCreate(Activity activity) {
        onCreate(activity, new Builder());
    }

    /**
     * Full start-up path for an activity. Runs configuration, ad and support module setup,
     * tracking and config sync, then ads and payments, then login, then the notification-extras
     * hand-off, and ends with builderListener.onInitialized(). Calling it again swaps the builder
     * and the activity reference but keeps any login provider already created.
     */
    public static void onCreate(Activity activity, Builder b) {
        SdkLog.setDebug(activity);
        SdkLog.log("Debug:create");
        if (builderListener == null) {
            builderListener = new BuilderListener();
        }
        // The builder is stored before any module starts, so a callback that reads the static
        // builder during start-up sees this one.
        builder = b;
        builderListener.setBuilder(b);

        activityRef = new WeakReference<>(activity);

        // The same listener instance goes to AdsInitializer and to ConfigSync.start, so both
        // report to the one BuilderListener bound to b.
        BuilderListener listener = builderListener;
        AdsInitializer.initAdirect(activity);
        SdkEnv.onCreate(activity, "android", ".cache");
        AdsInitializer.listener = listener;
        SdkConfig.getInstance().init(activity);
        AdsInitializer.initModules(activity);
        AdsInitializer.initSupportModules(activity);
        // app_id is read only after SdkConfig.init has run on the line above.
        SdkEnv.setAppId(SdkConfig.getInstance().app_id);
        TrackerManager.getInstance().init(activity);
        ConfigSync.getInstance().start(listener);

        ModuleAds.onCreate(activity);
        // Payment callbacks forward to b.paymentListener when it is set. The error path also calls
        // the base-class handler first, so its default behaviour still runs.
        ModulePay.onCreate(activity, new PaymentSystemListener() {
            @Override
            public final void onPaymentSystemValid() {
                if (b.paymentListener != null) {
                    b.paymentListener.onPaymentSystemValid();
                }
            }

            @Override
            public final void onPaymentSystemError(int errorCode, String errorMessage) {
                super.onPaymentSystemError(errorCode, errorMessage);
                if (b.paymentListener != null) {
                    b.paymentListener.onPaymentSystemError(errorCode, errorMessage);
                }
            }
        });

        // Single callback shared by the provider and LoginManager. Each event goes to the static
        // userCenterListener and then to the builder's, and a null listener is skipped.
        final LoginCallback callback = new LoginCallback() {
            @Override
            public final void onReceiveLoginResult(boolean success) {
                if (userCenterListener != null) {
                    userCenterListener.onReceiveLoginResult(success);
                }
                if (b.userCenterListener != null) {
                    b.userCenterListener.onReceiveLoginResult(success);
                }
            }

            @Override
            public final void onReceiveFriends(String jsonList) {
                if (userCenterListener != null) {
                    userCenterListener.onReceiveFriends(jsonList);
                }
                if (b.userCenterListener != null) {
                    b.userCenterListener.onReceiveFriends(jsonList);
                }
            }

            @Override
            public final void onReceiveInviteResult(boolean success) {
                if (userCenterListener != null) {
                    userCenterListener.onReceiveInviteResult(success);
                }
                if (b.userCenterListener != null) {
                    b.userCenterListener.onReceiveInviteResult(success);
                }
            }

            @Override
            public final void onReceiveChallengeResult(int updateScore) {
                if (userCenterListener != null) {
                    userCenterListener.onReceiveChallengeResult(updateScore);
                }
                if (b.userCenterListener != null) {
                    b.userCenterListener.onReceiveChallengeResult(updateScore);
                }
            }

            @Override
            public final void onReceiveLikeResult(boolean success) {
                if (userCenterListener != null) {
                    userCenterListener.onReceiveLikeResult(success);
                }
                if (b.userCenterListener != null) {
                    b.userCenterListener.onReceiveLikeResult(success);
                }
            }
        };
        LoginManager loginManager = LoginManager.getInstance();
        // A provider is created only once per process. On later calls the existing provider keeps
        // the callback it was initialized with, while LoginManager.callback below is always
        // replaced.
        if (loginManager.provider == null) {
            SdkConfig.Sns sns = SdkConfig.getInstance().mSns;
            if (sns != null) {
                // the user-center implementation is loaded by the configured SNS name
                String className = String.format("com.support.user.%s.UCenter", sns.api);
                // For example sns.api "abc" gives the class com.support.user.abc.UCenter, which
                // needs a public no-argument constructor. A missing class, a class that is not a
                // LoginProvider, or a failing initialize is caught and printed, and provider stays
                // null; login() and the calls after it then take their no-provider branches.
                try {
                    LoginProvider provider = Class.forName(className)
                            .asSubclass(LoginProvider.class).newInstance();
                    provider.initialize(activity, callback);
                    loginManager.provider = provider;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Set even when no provider exists, so login(), invite(), challenge() and like() can still
        // report a failure through it.
        loginManager.callback = callback;

        // When a result listener is set, it gets exactly one call per onCreate: the launch
        // intent's extras as a JSON object, or "{}" when there is no intent or no extras.
        if (b.sdkResultListener != null) {
            Intent intent = activity.getIntent();
            if (intent != null) {
                SdkLog.log("Debug:intent " + intent);
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    SdkLog.log("Debug:extra " + extras);
                    JSONObject json = new JSONObject();
                    // Each extra is copied under its own key. A key whose value JSONObject.put
                    // rejects is printed and left out, and the rest are still copied.
                    for (final String key : extras.keySet()) {
                        try {
                            json.put(key, extras.get(key));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    b.sdkResultListener.onReceiveNotificationData(json.toString());
                } else {
                    SdkLog.log("Debug:extra null");
                    b.sdkResultListener.onReceiveNotificationData("{}");
                }
            } else {
                SdkLog.log("Debug:intent null");
                b.sdkResultListener.onReceiveNotificationData("{}");
            }
        }

        // Fires last, after the modules, the login setup and the notification hand-off have run.
        builderListener.onInitialized();
    }

    /**
     * Lighter start-up for a plain Context with no activity. It only starts the ads initializer
     * and the ad module, without configuration sync, payments, login or extras.
     */
    public static void onCreate(Context context) {
        SdkLog.setDebug(context);
        AdsInitializer.initialize(context);
        ModuleAds.onCreate(context);
    }

    /**
     * Minimal application-level hook that only turns on debug logging and runs
     * AdsInitializer.initialize.
     */
    public static void makeValid(Application application) {
        SdkLog.setDebug(application);
        AdsInitializer.initialize(application);
    }

    /**
     * Forwards the lifecycle event to the ad module and the payment module, in that order.
     */
    public static void onStart() {
        SdkLog.log("Debug:start");

        ModuleAds.onStart();
        ModulePay.onStart();
    }

    public static void onStop() {
        SdkLog.log("Debug:stop");

        ModuleAds.onStop();
        ModulePay.onStop();
    }

    /**
     * Pauses ads, payments, the login provider and, when present, umengTracker. It flushes the log
     * last so the entries written above are included.
     */
    public static void onPause() {
        SdkLog.log("Debug:pause");

        ModuleAds.onPause();
        ModulePay.onPause();

        LoginManager loginManager = LoginManager.getInstance();
        if (loginManager.provider != null) {
            loginManager.provider.onPause();
        }

        TrackerManager tracker = TrackerManager.getInstance();
        // umengTracker is given the activity held by SdkEnv, not activityRef, so it gets whatever
        // SdkEnv last recorded.
        Activity activity = SdkEnv.getActivity();
        if (tracker.umengTracker != null) {
            tracker.umengTracker.onPause(activity);
        }

        SdkLog.flush();
    }

    /**
     * Rebinds activityRef and passes the resumed activity to ads, payments, SdkEnv, LoginManager
     * and TrackerManager.
     */
    public static void onResume(Activity activity) {
        SdkLog.log("Debug:resume");

        activityRef = new WeakReference<>(activity);

        ModuleAds.onResume(activity);
        ModulePay.onResume(activity);
        SdkEnv.onResume(activity);

        LoginManager.getInstance().attachActivity(activity);
        TrackerManager.getInstance().onResume(activity);

        // Applies a fade-in and fade-out window transition to the resume.
        // onResumeWithoutTransition is the same path without this step.
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Same rebinding as onResume but without the fade transition; it also calls TrackerManager
     * before LoginManager.
     */
    public static void onResumeWithoutTransition(Activity activity) {
        SdkLog.log("Debug:resume without transition");

        activityRef = new WeakReference<>(activity);

        ModuleAds.onResume(activity);
        ModulePay.onResume(activity);
        SdkEnv.onResume(activity);

        TrackerManager.getInstance().onResume(activity);
        LoginManager.getInstance().attachActivity(activity);
    }

    /**
     * Intentionally empty; nothing is released here, and the weak activity reference needs no
     * clearing.
     */
    public static void onDestroy() {
    }

    /**
     * The login provider sees the result first, then ads, then payments. Every handler receives
     * the same request code, so each must ignore codes it did not start.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        LoginManager loginManager = LoginManager.getInstance();
        if (loginManager.provider != null) {
            loginManager.provider.onActivityResult(requestCode, resultCode, data);
        }
        ModuleAds.onActivityResult(requestCode, resultCode, data);
        ModulePay.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Loads the Alive class by name and starts it with the given service class. If the class is
     * missing, not an AliveProvider, or fails to start, the exception is printed and the call does
     * nothing else.
     */
    public static void keepAlive(Context context, Class<?> serviceClass) {
        try {
            String className = "com.support.alive.Alive";
            SdkLog.log("Alive#create: " + className);
            Class<? extends AliveProvider> clazz = Class.forName(className)
                    .asSubclass(AliveProvider.class);
            AliveProvider provider = clazz.newInstance();
            provider.start(context, serviceClass);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same reflective load as keepAlive; noise chooses startWithMusic over the plain
     * start(context).
     */
    public static void keepAliveWithMusic(Context context, boolean noise) {
        try {
            String className = "com.support.alive.Alive";
            SdkLog.log("Alive#create: " + className);
            Class<? extends AliveProvider> clazz = Class.forName(className)
                    .asSubclass(AliveProvider.class);
            AliveProvider provider = clazz.newInstance();
            if (noise) {
                provider.startWithMusic(context);
            } else {
                provider.start(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * getInstance() is called only for its effect, and its return value is unused; readiness comes
     * from a static AdMaster check for the place.
     */
    public static boolean hasBanner(String bannerPlace) {
        AdMaster.getInstance();
        return AdMaster.isBannerReady(bannerPlace);
    }

    public static boolean hasFull(String fullPlace) {
        AdMaster.getInstance();
        return AdMaster.isFullReady(fullPlace);
    }

    /**
     * Tries three vendor-specific probes in turn. A probe that runs without throwing decides the
     * answer, true or false, and the later probes run only when an earlier one throws. Exception |
     * Error is caught because a class or method that is absent can raise either. With all probes
     * failing, the result is false.
     */
    public static boolean hasNotch() {
        Context context = SdkEnv.context();

        try {
            ClassLoader classLoader = context.getClassLoader();
            // The utility method is static, so the Class object passed as the receiver to invoke
            // is ignored.
            Class<?> clazz = classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method method = clazz.getMethod("hasNotchInScreen");
            return (boolean) method.invoke(clazz);
        } catch (Exception | Error e) {
            e.printStackTrace();
        }

        try {
            PackageManager packageManager = context.getPackageManager();
            // Only a true feature flag ends the search here; false falls through to the third
            // probe.
            boolean hasNotch = packageManager.hasSystemFeature("com.oppo.feature.screen.heteromorphism");
            if (hasNotch) {
                return true;
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }

        try {
            Class<?> clazz = context.getClassLoader().loadClass("com.util.FtFeature");
            Method method = clazz.getMethod("isFeatureSupport", int.class);
            // The constant is passed unchanged as the feature id to the static
            // isFeatureSupport(int).
            int VIVO_NOTCH = 0x00000020;
            return (boolean) method.invoke(clazz, VIVO_NOTCH);
        } catch (Exception | Error e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Reads consent state directly from the AdMaster singleton, on the calling thread.
     */
    public static boolean hasGDPR() {
        return AdMaster.getInstance().consent.hasGDPR();
    }

    /**
     * Reset runs later as a posted ConsentTask, so hasGDPR() right after this call may still give
     * the old answer.
     */
    public static void resetGDPR() {
        AdMaster adMaster = AdMaster.getInstance();
        SdkEnv.post(new ConsentTask(adMaster));
    }

    /**
     * Stores the id in the shared SdkConfig, where any later reader of backHomeAd sees it.
     */
    public static void setBackHomeAd(String adId) {
        SdkConfig.getInstance().backHomeAd = adId;
    }

    /**
     * Posted, not run inline, so the banner appears after this method returns; closeBanner is
     * posted the same way, and the two run in the order SdkEnv.post runs them.
     */
    public static void showBanner(String bannerPlace, int gravity) {
        AdMaster adMaster = AdMaster.getInstance();
        SdkEnv.post(new ShowBannerTask(adMaster, bannerPlace, gravity));
    }

    public static void closeBanner(String bannerPlace) {
        AdMaster adMaster = AdMaster.getInstance();
        SdkEnv.post(new CloseBannerTask(adMaster, bannerPlace));
    }

    /**
     * Returns the view on the calling thread; destroyBannerView then hands the same place and view
     * back to AdMaster.
     */
    public static View getBannerView(String bannerPlace) {
        AdMaster.getInstance();
        return AdMaster.getBannerView(bannerPlace);
    }

    public static void destroyBannerView(String bannerPlace, View bannerView) {
        AdMaster.getInstance();
        AdMaster.destroyBanner(bannerPlace, bannerView);
    }

    /**
     * Only raises the MORE_GAME event through SdkEnv; whatever handles that event does the work.
     */
    public static void moreGame() {
        SdkEnv.sendEvent(SdkEvent.MORE_GAME);
    }

    /**
     * Uses a fresh base AdListener, which adds no behaviour of its own here.
     */
    public static void showFullAd(String fullPlace) {
        showFullAd(fullPlace, new AdListener());
    }

    /**
     * Unlike loadFullAd and showRewardAd, this calls AdMaster on the caller's thread instead of
     * posting a task.
     */
    public static void showFullAd(String fullPlace, AdListener listener) {
        AdMaster.getInstance().showFullAd(fullPlace, listener);
    }

    /**
     * Posts a LogFullAdTask for the place and returns at once.
     */
    public static void showFullAdAsActivity(String fullPlace) {
        AdMaster adMaster = AdMaster.getInstance();
        SdkEnv.post(new LogFullAdTask(adMaster, fullPlace));
    }

    public static void loadFullAd(String fullPlace, AdListener listener) {
        AdMaster adMaster = AdMaster.getInstance();
        SdkEnv.post(new LoadFullAdTask(adMaster, fullPlace, listener));
    }

    /**
     * Posts the show so it runs later; the listener gets whatever AdMaster reports for that place.
     */
    public static void showRewardAd(String rewardPlace, AdListener listener) {
        AdMaster adMaster = AdMaster.getInstance();
        SdkEnv.post(new ShowVideoTask(adMaster, rewardPlace, listener));
    }

    /**
     * Has a side effect. A known place whose ad is not ready gets a ReloadAdTask posted and
     * returns false this time, so a later call may return true. An unknown place returns false and
     * reloads nothing.
     */
    public static boolean hasRewardAd(String rewardPlace) {
        AdMaster adMaster = AdMaster.getInstance();
        VideoAds rewardAd = VideoAds.find(rewardPlace);
        if (rewardAd != null) {
            if (rewardAd.isReady()) {
                return true;
            }
            SdkEnv.post(new ReloadAdTask(adMaster, rewardAd));
        }
        return false;
    }

    public static boolean hasNativeAd(String nativePlace) {
        AdMaster.getInstance();
        return AdMaster.isNativeReady(nativePlace);
    }

    /**
     * For example, true gives native_ad_common_large and false gives native_ad_common.
     */
    public static int getDefaultNativeLayoutId(boolean large) {
        return large ? R.layout.native_ad_common_large : R.layout.native_ad_common;
    }

    /**
     * Single-ad peek with the large default layout.
     */
    public static View peekNativeAdView(String nativePlace, NativeAdClickListener adClickListener) {
        return peekNativeAdViewWithLayout(nativePlace, getDefaultNativeLayoutId(true), adClickListener);
    }

    public static View peekNativeAdViewWithLayout(String nativePlace, int layoutId, NativeAdClickListener adClickListener) {
        return ModuleAds.peekNativeAdViewWithLayout(nativePlace, layoutId, adClickListener);
    }

    /**
     * Scroll-view variants default to the small item layout and native_ad_scroller_view, and the
     * listener-less one passes a null scroll listener.
     */
    public static View peekNativeAdScrollView(String nativePlace, int interval, NativeAdClickListener adClickListener) {
        return peekNativeAdScrollViewWithLayout(nativePlace, interval,
                getDefaultNativeLayoutId(false), R.layout.native_ad_scroller_view, adClickListener, null);
    }

    public static View peekNativeAdScrollView(String nativePlace, int interval, NativeAdClickListener adClickListener, NativeAdScrollListener listener) {
        return peekNativeAdScrollViewWithLayout(nativePlace, interval,
                getDefaultNativeLayoutId(false), R.layout.native_ad_scroller_view, adClickListener, listener);
    }

    /**
     * Defaults only the scroller layout. Every overload ends in the six-argument form, which
     * delegates to ModuleAds.
     */
    public static View peekNativeAdScrollViewWithLayout(String nativePlace, int interval, int layoutId, NativeAdClickListener adClickListener, NativeAdScrollListener listener) {
        return peekNativeAdScrollViewWithLayout(nativePlace, interval,
                layoutId, R.layout.native_ad_scroller_view, adClickListener, listener);
    }

    public static View peekNativeAdScrollViewWithLayout(String nativePlace, int interval, int layoutId, int scrollerLayoutId, NativeAdClickListener adClickListener, NativeAdScrollListener listener) {
        return ModuleAds.peekNativeAdScrollViewWithLayout(nativePlace, interval, layoutId, scrollerLayoutId, adClickListener, listener);
    }

    /**
     * Forwards count and width unchanged; how they size the scroller is up to ModuleAds.
     */
    public static void showNativeAdScrollView(String nativePlace, int count, int width) {
        ModuleAds.showNativeAdScrollView(nativePlace, count, width);
    }

    public static void hideNativeAdScrollView(String nativePlace) {
        ModuleAds.hideNativeAdScrollView(nativePlace);
    }

    /**
     * Returns ModuleAds' string result unchanged.
     */
    public static String showNativeAd(String nativePlace) {
        return ModuleAds.showNativeAd(nativePlace);
    }

    public static void closeNativeAd(String nativePlace) {
        ModuleAds.closeNativeAd(nativePlace);
    }

    public static void clickNativeAd(String nativePlace) {
        ModuleAds.clickNativeAd(nativePlace);
    }

    /**
     * Opens the link with SdkEnv.openBrowser; no ad place is involved.
     */
    public static void clickUrl(String linkUrl) {
        SdkEnv.openBrowser(linkUrl);
    }

    /**
     * The arguments are reordered for ModuleAds, with filterUrl moving ahead of alignX and alignY.
     */
    public static boolean showNativeBanner(String nativePlace, int alignX, int alignY, String filterUrl) {
        return ModuleAds.showNativeBanner(nativePlace, filterUrl, alignX, alignY);
    }

    /**
     * Here the arguments keep their order: marginY, alignX, alignY, gravity and filterUrl.
     */
    public static boolean showNativeBanner(String nativePlace, int marginY, int alignX, int alignY, int gravity, String filterUrl) {
        return ModuleAds.showNativeBanner(nativePlace, marginY, alignX, alignY, gravity, filterUrl);
    }

    public static void hideNativeBanner(String nativePlace) {
        ModuleAds.hideNativeBanner(nativePlace);
    }

    /**
     * getInstance() is called only for its effect; destruction is a static AdMaster call with the
     * place and the view.
     */
    public static void destroyNativeAdView(String nativePlace, View nativeAdView) {
        AdMaster.getInstance();
        AdMaster.destroyNative(nativePlace, nativeAdView);
    }

    /**
     * Overloads without a click listener pass null for it.
     */
    public static void loadNativeAd(String nativePlace, int layoutId, NativeAdLoadListener loadListener) {
        ModuleAds.loadNativeAd(nativePlace, layoutId, loadListener, null);
    }

    public static void reLoadNativeAd(String nativePlace, View nativeAdView, NativeAdLoadListener loadListener) {
        ModuleAds.reLoadNativeAd(nativePlace, nativeAdView, loadListener, null);
    }

    public static void loadNativeAd(String nativePlace, int layoutId, NativeAdLoadListener loadListener, NativeAdClickListener clickListener) {
        ModuleAds.loadNativeAd(nativePlace, layoutId, loadListener, clickListener);
    }

    public static void reLoadNativeAd(String nativePlace, View nativeAdView, NativeAdLoadListener loadListener, NativeAdClickListener clickListener) {
        ModuleAds.reLoadNativeAd(nativePlace, nativeAdView, loadListener, clickListener);
    }

    /**
     * Forwards all four values unchanged to TrackerManager.
     */
    public static void track(String category, String action, String label, int value) {
        TrackerManager.getInstance().trackEvent(category, action, label, value);
    }

    /**
     * Short form that reuses action as the label with a value of 1. For example track("menu",
     * "open") records ("menu", "open", "open", 1).
     */
    public static void track(String category, String action) {
        TrackerManager.getInstance().trackEvent(category, action, action, 1);
    }

    /**
     * Only the facebookTracker and appsflyerTracker receive parameter events; each is skipped when
     * null.
     */
    public static void track(String category, Map<String, Object> parameters) {
        TrackerManager tracker = TrackerManager.getInstance();
        if (tracker.facebookTracker != null) {
            tracker.facebookTracker.trackEventWithParams(category, parameters);
        }
        if (tracker.appsflyerTracker != null) {
            tracker.appsflyerTracker.trackEventWithParams(category, parameters);
        }
    }

    /**
     * Asks ConfigSync to send its stats; nothing is returned.
     */
    public static void stats() {
        ConfigSync.getInstance().sendStats();
    }

    /**
     * The single string is set as the user id on each present tracker (gaTracker, facebookTracker,
     * appsflyerTracker), not logged as an event.
     */
    public static void track(String category) {
        TrackerManager tracker = TrackerManager.getInstance();
        if (tracker.gaTracker != null) {
            tracker.gaTracker.setUserId(category);
        }
        if (tracker.facebookTracker != null) {
            tracker.facebookTracker.setUserId(category);
        }
        if (tracker.appsflyerTracker != null) {
            tracker.appsflyerTracker.setUserId(category);
        }
    }

    /**
     * Uses the builder's payment listener, which may be null; the wrapper in the two-argument form
     * checks for that.
     */
    public static void pay(int payId) {
        pay(payId, builder.paymentListener);
    }

    /**
     * Starts the purchase through Unity3dPlayerActivity.launch with a wrapper that forwards only
     * success, failure and cancel, each null-checked. Any other callback falls through to the
     * PaymentSystemListener base class.
     */
    public static void pay(int payId, PaymentSystemListener listener) {
        SdkLog.log("pay " + payId);
        Unity3dPlayerActivity.launch(SdkEnv.context(), payId, new PaymentSystemListener() {
            @Override
            public final void onPaymentSuccess(int payId) {
                if (listener != null) {
                    listener.onPaymentSuccess(payId);
                }
            }

            @Override
            public final void onPaymentFail(int payId) {
                if (listener != null) {
                    listener.onPaymentFail(payId);
                }
            }

            @Override
            public final void onPaymentCanceled(int payId) {
                if (listener != null) {
                    listener.onPaymentCanceled(payId);
                }
            }
        });
    }

    /**
     * Same builder-listener default as pay(int).
     */
    public static void query(int payId) {
        query(payId, builder.paymentListener);
    }

    /**
     * The query wrapper forwards only success and failure; no cancel is forwarded here.
     */
    public static void query(int payId, PaymentSystemListener listener) {
        ModulePay.query(payId, new PaymentSystemListener() {
            @Override
            public final void onPaymentSuccess(int payId) {
                if (listener != null) {
                    listener.onPaymentSuccess(payId);
                }
            }

            @Override
            public final void onPaymentFail(int payId) {
                if (listener != null) {
                    listener.onPaymentFail(payId);
                }
            }
        });
    }

    /**
     * Returns the string from ModulePay unchanged.
     */
    public static String getPrices() {
        return ModulePay.getPrices();
    }

    /**
     * Shares SdkConfig's current shareInfo, so a config sync that changes it affects the next
     * share.
     */
    public static void share() {
        SdkEnv.share(SdkConfig.getInstance().shareInfo);
    }

    /**
     * Passes subject and message straight to SdkEnv.support.
     */
    public static void support(String subject, String message) {
        SdkEnv.support(subject, message);
    }

    /**
     * Forces a config sync and reports back with category -1. The listener must not be null,
     * because every branch calls it without a check. An untouched config counts as success and
     * passes the content on, the same as new content.
     */
    public static void refreshExtraData(final UrlListener listener) {
        ConfigSync.getInstance().syncNow(new ConfigSync.LoadCallback() {
            @Override
            public final void onSuccess(final String content) {
                // The ad preload is posted while the listener is called right away, so the
                // listener can run before the ads created from the new config exist.
                SdkEnv.post(new Runnable() {
                    @Override
                    public void run() {
                        createAds();
                    }
                });
                listener.onSuccess(-1, content);
            }

            // Preloads with the live activity when one is held, and otherwise with SdkEnv's
            // context. A preload exception is printed so it cannot escape the posted task.
            private void createAds() {
                try {
                    if (activityRef != null) {
                        Activity activity = activityRef.get();
                        if (activity != null) {
                            AdMaster.getInstance().preload(activity, true);
                        } else {
                            AdMaster.getInstance().preload(SdkEnv.context(), true);
                        }
                    } else {
                        AdMaster.getInstance().preload(SdkEnv.context(), true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Failure passes only the -1 category; the content is dropped.
            @Override
            public final void onFailure(String content) {
                listener.onFailure(-1);
            }

            @Override
            public final void onUntouched(String content) {
                listener.onSuccess(-1, content);
            }
        });
    }

    /**
     * Hands straight to SdkEnv.rateUs.
     */
    public static void rateUs() {
        SdkEnv.rateUs();
    }

    public static void toast(String msg) {
        SdkEnv.toast(msg);
    }

    /**
     * Returns SdkConfig's current data string, which refreshExtraData can change.
     */
    public static String getExtraData() {
        return SdkConfig.getInstance().getData();
    }

    /**
     * Tries to show the "exit" full ad. The process exits with System.exit(0) only when that show
     * fails. The log flush runs right after the request, before the ad outcome is known.
     */
    public static void onQuit() {
        AdMaster.getInstance().showFullAd("exit", new AdListener() {
            @Override
            public final void onAdShowFails() {
                System.exit(0);
            }
        });
        SdkLog.flush();
    }

    /**
     * Posts a LoginTask when a provider exists. Without one it reports false at once through the
     * shared callback, and does nothing when that callback is also null.
     */
    public static void login() {
        LoginManager loginManager = LoginManager.getInstance();
        if (loginManager.provider != null) {
            SdkEnv.post(new LoginManager.LoginTask(loginManager));
        } else if (loginManager.callback != null) {
            loginManager.callback.onReceiveLoginResult(false);
        }
    }

    /**
     * Without a provider this does nothing and no callback is fired.
     */
    public static void logout() {
        LoginManager loginManager = LoginManager.getInstance();
        if (loginManager.provider != null) {
            SdkEnv.post(new LoginManager.LogoutTask(loginManager));
        }
    }

    /**
     * False whenever no provider was loaded.
     */
    public static boolean isLogin() {
        LoginManager loginManager = LoginManager.getInstance();
        return loginManager.provider != null ? loginManager.provider.isLoggedIn() : false;
    }

    /**
     * Same pattern as login: the task is posted when a provider exists, otherwise an immediate
     * false goes to the callback.
     */
    public static void invite() {
        LoginManager loginManager = LoginManager.getInstance();
        if (loginManager.provider != null) {
            SdkEnv.post(new LoginManager.InviteTask(loginManager));
        } else if (loginManager.callback != null) {
            loginManager.callback.onReceiveInviteResult(false);
        }
    }

    /**
     * Without a provider the callback gets a score of 0.
     */
    public static void challenge(String userId, String language) {
        LoginManager loginManager = LoginManager.getInstance();
        if (loginManager.provider != null) {
            SdkEnv.post(new LoginManager.ChallengeTask(loginManager, userId, language));
        } else if (loginManager.callback != null) {
            loginManager.callback.onReceiveChallengeResult(0);
        }
    }

    /**
     * "{}" and "[]" stand in for an empty user and an empty friend list when no provider exists,
     * so callers can always parse JSON.
     */
    public static String me() {
        LoginManager loginManager = LoginManager.getInstance();
        return loginManager.provider == null ? "{}" : loginManager.provider.getUserInfo();
    }

    public static String friends() {
        LoginManager loginManager = LoginManager.getInstance();
        return loginManager.provider == null ? "[]" : loginManager.provider.getFriends();
    }

    /**
     * Same pattern as login: a posted task, or an immediate false without a provider.
     */
    public static void like() {
        LoginManager loginManager = LoginManager.getInstance();
        if (loginManager.provider != null) {
            SdkEnv.post(new LoginManager.LikeTask(loginManager));
        } else if (loginManager.callback != null) {
            loginManager.callback.onReceiveLikeResult(false);
        }
    }

    /**
     * Delegates to SdkEnv.isNetworkConnected.
     */
    public static boolean isNetworkConnected() {
        return SdkEnv.isNetworkConnected();
    }

    /**
     * Synchronous form with multi set to true; it returns whatever string the cache gives for the
     * URL.
     */
    public static String cacheUrl(String url) {
        return SdkCache.cache().cacheUrl(url, true);
    }

    /**
     * The result goes to the builder's url listener, read when the callback fires, so a later
     * onCreate with a new builder redirects it. A null listener drops the result.
     */
    public static void cacheUrl(int category, String url) {
        SdkCache.cache().cacheUrl(category, url, true, new SdkCache.CacheCallback() {
            @Override
            public final void onSuccess(int category, String localUrl) {
                if (builder.urlListener != null) {
                    builder.urlListener.onSuccess(category, localUrl);
                }
            }

            @Override
            public final void onFailure(int category) {
                if (builder.urlListener != null) {
                    builder.urlListener.onFailure(category);
                }
            }
        });
    }

    /**
     * Uses category -1. The listener must not be null, since both paths call it without a check.
     */
    public static void cacheUrl(String url, boolean multi, final UrlListener listener) {
        SdkCache.cache().cacheUrl(-1, url, multi, new SdkCache.CacheCallback() {
            @Override
            public final void onSuccess(int category, String localUrl) {
                listener.onSuccess(category, localUrl);
            }

            @Override
            public final void onFailure(int category) {
                listener.onFailure(category);
            }
        });
    }

    /**
     * Maps a numeric key to a value, as a string. Keys 1 to 3 come from SdkConfig (key 2 gives ""
     * without SNS config), 4 to 10 from the device environment, and 11 is the UUID. For example
     * key 4 returns the screen width, such as "1080". Any other key returns "".
     */
    public static String getConfig(int key) {
        switch (key) {
            case 1:
                return String.valueOf(SdkConfig.getInstance().app_id);
            case 2:
                return SdkConfig.getInstance().mSns != null ? SdkConfig.getInstance().mSns.leaderBoardUrl : "";
            case 3:
                return String.valueOf(SdkConfig.getInstance().apiVer);
            case 4:
                return String.valueOf(SdkEnv.env().screenWidth);
            case 5:
                return String.valueOf(SdkEnv.env().screenHeight);
            case 6:
                return SdkEnv.env().language;
            case 7:
                return SdkEnv.env().country;
            case 8:
                return String.valueOf(SdkEnv.env().versionCode);
            case 9:
                return SdkEnv.env().versionName;
            case 10:
                return SdkEnv.env().packageName;
            case 11:
                return SdkEnv.getUUID();
        }
        return "";
    }

    /**
     * Looks up another installed package by name. Only key 8 (version code) and key 9 (version
     * name) are handled, and other keys return "".
     */
    public static String getConfig(String pkg, int key) {
        switch (key) {
            case 8:
                try {
                    PackageInfo packageInfo = SdkEnv.env().context.getPackageManager().getPackageInfo(pkg, 0);
                    return String.valueOf(packageInfo.versionCode);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // "0" is returned when the lookup throws, for example when the package is not
                // installed.
                return "0";
            case 9:
                try {
                    PackageInfo packageInfo = SdkEnv.env().context.getPackageManager().getPackageInfo(pkg, 0);
                    return String.valueOf(packageInfo.versionName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // "0.0" is the fallback version name when the lookup throws.
                return "0.0";
        }
        return "";
    }

    /**
     * Posted so the dialog is built on the posting thread. It is shown only if the weakly held
     * activity is still alive, and otherwise the alert is dropped. The OK button has no listener
     * and just closes the dialog.
     */
    public static void alert(final String title, final String message) {
        SdkEnv.post(new Runnable() {
            @Override
            public void run() {
                if (activityRef != null) {
                    if (activityRef.get() != null) {
                        new AlertDialog.Builder(activityRef.get())
                                .setTitle(title)
                                .setMessage(message)
                                .setPositiveButton(android.R.string.ok, null)
                                .create().show();
                    }
                }
            }
        });
    }

    /**
     * Logs the rectangle and posts the show only when AdMaster.master exists. Every Delicious*
     * method below uses the same guard: show and close calls do nothing, and has* queries return
     * false, when master is null.
     */
    public static void showDeliciousIconAd(int x, int y, int w, int h, String filterUrl) {
        SdkLog.log("x " + x + " y " + y + " w " + w + " h " + h);
        AdMaster adMaster = AdMaster.getInstance();
        if (adMaster.master != null) {
            SdkEnv.post(new ShowIconAdTask(adMaster, x, y, w, h, filterUrl));
        }
    }

    /**
     * Asks master directly on the calling thread; there is no posting for queries.
     */
    public static boolean hasDeliciousIconAd() {
        AdMaster adMaster = AdMaster.getInstance();
        return adMaster.master != null ? adMaster.master.hasDeliciousIconAd() : false;
    }

    public static void closeDeliciousIconAd() {
        AdMaster adMaster = AdMaster.getInstance();
        if (adMaster.master != null) {
            SdkEnv.post(new CloseIconAdTask(adMaster));
        }
    }

    /**
     * Posts a ShowBannerAdTask with the rectangle and filter URL.
     */
    public static void showDeliciousBannerAd(int x, int y, int w, int h, String filterUrl) {
        AdMaster adMaster = AdMaster.getInstance();
        if (adMaster.master != null) {
            SdkEnv.post(new ShowBannerAdTask(adMaster, x, y, w, h, filterUrl));
        }
    }

    public static boolean hasDeliciousBannerAd() {
        AdMaster adMaster = AdMaster.getInstance();
        return adMaster.master == null ? false : adMaster.master.hasDeliciousBannerAd();
    }

    public static void closeDeliciousBannerAd() {
        AdMaster adMaster = AdMaster.getInstance();
        if (adMaster.master != null) {
            SdkEnv.post(new CloseBannerAdTask(adMaster));
        }
    }

    /**
     * Checked on the calling thread, while showDeliciousVideoAd below is posted.
     */
    public static boolean hasDeliciousVideoAd() {
        AdMaster adMaster = AdMaster.getInstance();
        return adMaster.master != null ? adMaster.master.hasDeliciousVideoAd() : false;
    }

    public static void showDeliciousVideoAd(String rewardPlace) {
        AdMaster adMaster = AdMaster.getInstance();
        if (adMaster.master != null) {
            SdkEnv.post(new ShowVideoAdTask(adMaster, rewardPlace));
        }
    }

    /**
     * Combined readiness check delegated to master.
     */
    public static boolean hasDeliciousAd() {
        AdMaster adMaster = AdMaster.getInstance();
        return adMaster.master == null ? false : adMaster.master.hasDeliciousAd();
    }

    /**
     * Forwards to umengTracker only; like every UM_ method below, it does nothing when that
     * tracker is null.
     */
    public static void onKill(Activity activity) {
        TrackerManager tracker = TrackerManager.getInstance();
        if (tracker.umengTracker != null) {
            tracker.umengTracker.onKillProcess(activity);
        }
    }

    /**
     * The UM_ methods forward their arguments unchanged to umengTracker.
     */
    public static void UM_setPlayerLevel(int level) {
        TrackerManager tracker = TrackerManager.getInstance();
        if (tracker.umengTracker != null) {
            tracker.umengTracker.setPlayerLevel(level);
        }
    }

    public static void UM_onEvent(String eventId) {
        TrackerManager tracker = TrackerManager.getInstance();
        if (tracker.umengTracker != null) {
            tracker.umengTracker.logEvent(eventId);
        }
    }

    public static void UM_onEvent(String eventId, String label) {
        TrackerManager tracker = TrackerManager.getInstance();
        if (tracker.umengTracker != null) {
            tracker.umengTracker.trackEventLabel(eventId, label);
        }
    }

    public static void UM_onEvent(String eventId, Map<String, String> attributes) {
        TrackerManager tracker = TrackerManager.getInstance();
        if (tracker.umengTracker != null) {
            tracker.umengTracker.trackEventMap(eventId, attributes);
        }
    }

    public static void UM_onEventValue(String eventId, Map<String, String> attributes, int duration) {
        TrackerManager tracker = TrackerManager.getInstance();
        if (tracker.umengTracker != null) {
            tracker.umengTracker.trackEventValue(eventId, attributes, duration);
        }
    }

    public static void UM_onPageStart(String pageName) {
        TrackerManager tracker = TrackerManager.getInstance();
        if (tracker.umengTracker != null) {
            tracker.umengTracker.onPageStart(pageName);
        }
    }

    public static void UM_onPageEnd(String pageName) {
        TrackerManager tracker = TrackerManager.getInstance();
        if (tracker.umengTracker != null) {
            tracker.umengTracker.onPageEnd(pageName);
        }
    }

    public static void UM_startLevel(String level) {
        TrackerManager tracker = TrackerManager.getInstance();
        if (tracker.umengTracker != null) {
            tracker.umengTracker.startLevel(level);
        }
    }

    public static void UM_failLevel(String level) {
        TrackerManager tracker = TrackerManager.getInstance();
        if (tracker.umengTracker != null) {
            tracker.umengTracker.failLevel(level);
        }
    }

    public static void UM_finishLevel(String level) {
        TrackerManager tracker = TrackerManager.getInstance();
        if (tracker.umengTracker != null) {
            tracker.umengTracker.finishLevel(level);
        }
    }

    /**
     * Passes cash, item, amount and price in the order given.
     */
    public static void UM_pay(double cash, String item, int amount, double price) {
        TrackerManager tracker = TrackerManager.getInstance();
        if (tracker.umengTracker != null) {
            tracker.umengTracker.trackPay(cash, item, amount, price);
        }
    }

    public static void UM_buy(String item, int amount, double price) {
        TrackerManager tracker = TrackerManager.getInstance();
        if (tracker.umengTracker != null) {
            tracker.umengTracker.trackBuy(item, amount, price);
        }
    }

    public static void UM_use(String item, int amount, double price) {
        TrackerManager tracker = TrackerManager.getInstance();
        if (tracker.umengTracker != null) {
            tracker.umengTracker.trackUse(item, amount, price);
        }
    }

    /**
     * reason is forwarded as a plain int.
     */
    public static void UM_bonus(String item, int amount, double price, int reason) {
        TrackerManager tracker = TrackerManager.getInstance();
        if (tracker.umengTracker != null) {
            tracker.umengTracker.trackBonus(item, amount, price, reason);
        }
    }

    /**
     * Collects optional listeners for onCreate(Activity, Builder). Setters return this for
     * chaining, and an unset listener stays null, which each call site checks or passes on.
     */
    public static class Builder {

        /**
         * Package-private fields that AndroidSdk reads when callbacks fire, not copied at onCreate
         * time.
         */
        PaymentSystemListener paymentListener;
        UserCenterListener userCenterListener;
        UrlListener urlListener;
        SdkResultListener sdkResultListener;

        public Builder setPaymentListener(PaymentSystemListener paymentListener) {
            this.paymentListener = paymentListener;
            return this;
        }

        public Builder setUserCenterListener(UserCenterListener userCenterListener) {
            this.userCenterListener = userCenterListener;
            return this;
        }

        public Builder setUrlListener(UrlListener listener) {
            this.urlListener = listener;
            return this;
        }

        public Builder setSdkResultListener(SdkResultListener sdkResultListener) {
            this.sdkResultListener = sdkResultListener;
            return this;
        }
    }
}
