package com.android.client;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.client.ClientNativeAd.NativeAdClickListener;
import com.android.client.ClientNativeAd.NativeAdLoadListener;
import com.android.client.ClientNativeAd.NativeAdScrollListener;
import com.support.google.ads.AdMaster;
import com.support.google.ads.NativeItem;
import com.support.google.ads.view.NativeLayout;

import java.util.HashMap;

/**
 * The ads module: starts AdMaster, passes it the lifecycle, and runs the native ad calls of
 * AndroidSdk. Views go on the activity AndroidSdk holds, on its UI thread.
 */
public class ModuleAds {

    private static final HashMap<String, View> scrollViews = new HashMap<>();
    private static final HashMap<String, View> banners = new HashMap<>();
    private static final HashMap<String, NativeItem> shownAds = new HashMap<>();

    public static void onCreate(Activity activity) {
        AdMaster.getInstance().init(activity);
        AdMaster.getInstance().preload(activity, true);
    }

    public static void onCreate(Context context) {
        AdMaster.getInstance().init(context);
    }

    public static void onStart() {
        AdMaster.getInstance().onStart();
    }

    public static void onStop() {
        AdMaster.getInstance().onStop();
    }

    public static void onPause() {
        AdMaster.getInstance().onPause();
    }

    public static void onResume(Activity activity) {
        AdMaster.getInstance().onResume();
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        AdMaster.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public static View peekNativeAdViewWithLayout(String nativePlace, int layoutId, NativeAdClickListener adClickListener) {
        return AdMaster.getNativeView(nativePlace, layoutId, clicks(adClickListener));
    }

    /**
     * The view is kept so showNativeAdScrollView can put it on the activity.
     */
    public static View peekNativeAdScrollViewWithLayout(String nativePlace, int interval, int layoutId, int scrollerLayoutId, NativeAdClickListener adClickListener, final NativeAdScrollListener listener) {
        NativeLayout.LayoutListener layoutListener = listener == null ? null : new NativeLayout.LayoutListener() {
            @Override
            public void onNativeLayoutChanged(View view) {
                listener.onNativeAdScrolled(view);
            }
        };
        View view = AdMaster.getNativeViewLayout(nativePlace, interval, layoutId, scrollerLayoutId, clicks(adClickListener), layoutListener);
        if (view != null) {
            scrollViews.put(nativePlace, view);
        }
        return view;
    }

    /**
     * Puts the scroll view last peeked for the place at the bottom of the activity, width pixels
     * wide; it scrolls through count more ads.
     */
    public static void showNativeAdScrollView(String nativePlace, int count, int width) {
        View view = scrollViews.get(nativePlace);
        if (view == null || view.getParent() != null) {
            return;
        }
        ((NativeLayout) view).setCount(count);
        addView(view, new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    public static void hideNativeAdScrollView(String nativePlace) {
        View view = scrollViews.remove(nativePlace);
        if (view != null) {
            removeView(nativePlace, view);
        }
    }

    /**
     * Takes a ready ad for a game that draws it itself; returns its assets as a JSON object
     * string, or null when none is ready.
     */
    public static String showNativeAd(String nativePlace) {
        NativeItem item = AdMaster.getNative(nativePlace);
        if (item == null) {
            return null;
        }
        closeNativeAd(nativePlace);
        shownAds.put(nativePlace, item);
        return item.toJson();
    }

    public static void closeNativeAd(String nativePlace) {
        NativeItem item = shownAds.remove(nativePlace);
        if (item != null) {
            item.destroy();
        }
    }

    public static void clickNativeAd(String nativePlace) {
        NativeItem item = shownAds.get(nativePlace);
        if (item != null) {
            item.performClick();
        }
    }

    /**
     * The small native view, at the top left of the activity, alignX and alignY pixels in.
     */
    public static boolean showNativeBanner(String nativePlace, String filterUrl, int alignX, int alignY) {
        return showNativeBanner(nativePlace, 0, alignX, alignY, Gravity.TOP | Gravity.LEFT, filterUrl);
    }

    /**
     * The small native view on the activity at the gravity given, alignX pixels in from the
     * horizontal edge it keeps to and alignY plus marginY from the vertical one. The native ads
     * give no link, so filterUrl has nothing to filter.
     */
    public static boolean showNativeBanner(String nativePlace, int marginY, int alignX, int alignY, int gravity, String filterUrl) {
        if (activity() == null) {
            return false;
        }
        View view = AdMaster.getNativeView(nativePlace, R.layout.native_ad_common, null);
        if (view == null) {
            return false;
        }
        hideNativeBanner(nativePlace);
        banners.put(nativePlace, view);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity);
        params.setMargins(alignX, alignY + marginY, alignX, alignY + marginY);
        addView(view, params);
        return true;
    }

    public static void hideNativeBanner(String nativePlace) {
        View view = banners.remove(nativePlace);
        if (view != null) {
            removeView(nativePlace, view);
        }
    }

    public static void loadNativeAd(String nativePlace, int layoutId, NativeAdLoadListener loadListener, NativeAdClickListener clickListener) {
        AdMaster.loadNative(nativePlace, layoutId, loads(loadListener), clicks(clickListener));
    }

    public static void reLoadNativeAd(String nativePlace, View nativeAdView, NativeAdLoadListener loadListener, NativeAdClickListener clickListener) {
        AdMaster.loadNativeWithView(nativePlace, nativeAdView, loads(loadListener), clicks(clickListener));
    }

    private static NativeItem.Listener clicks(final NativeAdClickListener listener) {
        return listener == null ? null : new NativeItem.Listener() {
            @Override
            public void onNativeAdClicked(View view) {
                listener.onNativeAdClicked(view);
            }
        };
    }

    private static NativeItem.LoadListener loads(final NativeAdLoadListener listener) {
        return new NativeItem.LoadListener() {
            @Override
            public void onNativeAdLoadSuccess(View view) {
                listener.onNativeAdLoadSuccess(view);
            }

            @Override
            public void onNativeAdLoadFails() {
                listener.onNativeAdLoadFails();
            }
        };
    }

    private static Activity activity() {
        return AndroidSdk.activityRef == null ? null : AndroidSdk.activityRef.get();
    }

    private static void addView(final View view, final FrameLayout.LayoutParams params) {
        final Activity activity = activity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.addContentView(view, params);
                }
            });
        }
    }

    /**
     * Takes the view off the activity, then destroys its ad.
     */
    private static void removeView(final String nativePlace, final View view) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                AdMaster.destroyNative(nativePlace, view);
            }
        };
        Activity activity = activity();
        if (activity != null) {
            activity.runOnUiThread(task);
        } else {
            task.run();
        }
    }
}
