/*
 * Keeps one BannerAds per placement in a static map; obtain creates one if needed, while find only
 * looks one up. init must run before show. It starts a waterfall that builds each slot's adapter
 * by reflection and loads it, moving on to the next slot when the adapter is missing or the load
 * fails, until one loads. show attaches the loaded view to the current activity's content root,
 * either at once or when the load completes. close detaches the view but keeps the ad;
 * destroy(view) and reset discard loaded ads.
 */
package com.support.google.ads;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.common.SdkEnv;
import com.android.common.SdkLog;
import com.support.google.NativeAd;
import com.support.google.SdkConfig;

import java.lang.reflect.Constructor;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A banner placement: the ad view of a NativeAd adapter (for platform "dfp",
 * com.support.dfp.DfpNativeAd), loaded slot after slot in slot order until one loads, and put
 * on the activity in front at the gravity asked.
 */
public final class BannerAds implements NativeAd.LoadListener {

    private static final ConcurrentHashMap<String, BannerAds> BANNERS = new ConcurrentHashMap<>();

    private Context context;
    private SdkConfig.AdGroup group;
    private ConsentInfo consent;

    /** The slot loading now, or -1 when no load runs. */
    private int loading = -1;
    private NativeAd loadingAd;
    private NativeAd loaded;

    /** Whether the game asked for the banner on screen, and where. */
    private boolean showing;
    private int gravity;

    public static BannerAds find(String placement) {
        return BANNERS.get(placement);
    }

    public static BannerAds obtain(String placement) {
        // computeIfAbsent returns the same instance on every call for a placement.
        return BANNERS.computeIfAbsent(placement, key -> new BannerAds());
    }

    public static void reset() {
        for (BannerAds holder : BANNERS.values()) {
            if (holder.loaded != null) {
                removeFromParent(holder.loaded.getAdView());
                holder.loaded.destroy();
            }
        }
        BANNERS.clear();
    }

    public void init(Context context, SdkConfig.AdGroup group, ConsentInfo consent) {
        this.context = context;
        this.group = group;
        this.consent = consent;
        // Each init restarts from slot 0. The result of any load already running is then ignored
        // by the check in onLoadResult.
        loadFrom(0);
    }

    private void loadFrom(int index) {
        // Past the last slot (or with no slots), loading ends and isReady stays false.
        if (index >= group.items.size()) {
            loading = -1;
            return;
        }
        loading = index;
        SdkConfig.AdGroup.AdSlot slot = group.items.get(index);
        SdkConfig.NativeAd.NativeAdItem item = new SdkConfig.NativeAd.NativeAdItem(slot.placement);
        item.id = slot.id;
        // For platform "dfp" the name is com.support.dfp.DfpNativeAd.
        String name = "com.support." + slot.platform + "." + Character.toUpperCase(slot.platform.charAt(0))
                + slot.platform.substring(1) + "NativeAd";
        try {
            Constructor<? extends NativeAd> constructor = Class.forName(name).asSubclass(NativeAd.class)
                    .getDeclaredConstructor(String.class, Context.class, SdkConfig.NativeAd.NativeAdItem.class);
            constructor.setAccessible(true);
            loadingAd = constructor.newInstance(slot.placement, context, item);
        } catch (Exception e) {
            SdkLog.log("BannerAds#no adapter " + name);
            // A missing class or a constructor without the (String, Context, NativeAdItem)
            // signature skips straight to the next slot.
            loadFrom(index + 1);
            return;
        }
        loadingAd.setConsentInfo(consent);
        loadingAd.load(this);
    }

    @Override
    public void onLoadResult(NativeAd ad, int code) {
        // Only the current load counts; results from an ad replaced by a later init are dropped.
        if (ad != loadingAd) {
            return;
        }
        loadingAd = null;
        if (code == 0) {
            loading = -1;
            loaded = ad;
            if (showing) {
                attach();
            }
        } else {
            ad.destroy();
            // loading still holds the failed index here, so a failure at slot 0 tries slot 1.
            loadFrom(loading + 1);
        }
    }

    public boolean isReady() {
        return loaded != null;
    }

    public View getView() {
        return loaded != null ? loaded.getAdView() : null;
    }

    /** Puts the banner on screen now, or as soon as it loads. */
    public void show(int gravity) {
        this.gravity = gravity;
        showing = true;
        attach();
    }

    public void close() {
        showing = false;
        removeFromParent(getView());
    }

    private void attach() {
        View view = getView();
        Activity activity = SdkEnv.getActivity();
        // Without a loaded ad or an activity nothing happens. showing stays true, so a later
        // successful load attaches the view.
        if (view == null || activity == null) {
            return;
        }
        // A view can have only one parent, so it is detached first; a repeated show moves the
        // banner rather than adding it twice.
        removeFromParent(view);
        ViewGroup root = activity.findViewById(android.R.id.content);
        // FrameLayout.LayoutParams carry the gravity passed to show.
        root.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, gravity));
    }

    private static void removeFromParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /**
     * Takes the view off the screen; the banner serving it is destroyed and its placement loads
     * a new one.
     */
    public static void destroy(View view) {
        removeFromParent(view);
        for (BannerAds holder : BANNERS.values()) {
            if (holder.loaded != null && holder.loaded.getAdView() == view) {
                holder.loaded.destroy();
                holder.loaded = null;
                holder.showing = false;
                // The placement reloads from its first slot, but showing is now false, so the new
                // banner appears only after another show.
                holder.loadFrom(0);
            }
        }
    }
}
