package com.support.google.ads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.client.R;
import com.android.common.SdkEnv;
import com.android.common.SdkLog;
import com.support.google.NativeAd;
import com.support.google.SdkConfig;
import com.support.google.ads.view.NativeLayout;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The native ads of one placement. Its slots load, in their order, until the placement holds
 * max-count ads, each slot at most its count (at least one) at a time; a load that does not answer
 * within the slot's timeout fails. Taking an ad makes its slot load the next one at once when the
 * slot is "advance", otherwise when the placement is next asked for an ad it does not have.
 */
public final class NativeAds {

    private static final ConcurrentHashMap<String, NativeAds> PLACEMENTS = new ConcurrentHashMap<>();

    private final String placement;
    private Context context;
    private SdkConfig.NativeAd group;
    private ConsentInfo consent;
    private final ArrayList<NativeItem> ready = new ArrayList<>();
    private final ArrayList<NativeItem> loading = new ArrayList<>();
    private final ArrayList<Request> requests = new ArrayList<>();

    private NativeAds(String placement) {
        this.placement = placement;
    }

    public static NativeAds find(String id) {
        return PLACEMENTS.get(id);
    }

    public static NativeAds obtain(String id) {
        return PLACEMENTS.computeIfAbsent(id, NativeAds::new);
    }

    /**
     * Drops every placement, destroying its ads and failing the loads still waiting on it.
     */
    public static void reset() {
        for (NativeAds ads : PLACEMENTS.values()) {
            ads.clear();
        }
        PLACEMENTS.clear();
    }

    public synchronized void init(Context context, SdkConfig.NativeAd group, ConsentInfo consent) {
        this.context = context;
        this.group = group;
        this.consent = consent;
        fill();
    }

    public synchronized boolean isReady() {
        return !ready.isEmpty();
    }

    /**
     * A view built on the layout for a ready ad, or null when none is ready.
     */
    public synchronized View getView(int layout, NativeItem.Listener listener) {
        NativeItem item = take();
        return item == null ? null : build(item, layout, null, listener);
    }

    /**
     * A scroll view: the scroller layout showing a ready ad built on the layout, then the next ads
     * every interval seconds; null when no ad is ready.
     */
    public synchronized View getLayoutView(int interval, int layout, int scrollerLayout, NativeItem.Listener listener, NativeLayout.LayoutListener layoutListener) {
        View view = getView(layout, listener);
        return view == null ? null : new NativeLayout(context, placement, interval, scrollerLayout, view, layoutListener);
    }

    /**
     * Binds a ready ad into a view built before, which keeps its click listener; null when none is
     * ready.
     */
    public synchronized View reuseView(View oldView) {
        NativeItem item = take();
        return item == null ? null : build(item, 0, oldView, null);
    }

    /**
     * Hands the view (built on the layout, or the old view reused) to the load listener as soon as
     * an ad is ready, or reports failure when no slot can load one.
     */
    public synchronized void load(int layout, View oldView, NativeItem.LoadListener loadListener, NativeItem.Listener listener) {
        NativeItem item = take();
        if (item != null) {
            loadListener.onNativeAdLoadSuccess(build(item, layout, oldView, listener));
            return;
        }
        requests.add(new Request(layout, oldView, loadListener, listener));
        if (loading.isEmpty()) {
            failRequests();
        }
    }

    public synchronized NativeItem getNative() {
        return take();
    }

    /**
     * Destroys the ad of a view this class built (or of a scroll view, which stops).
     */
    public static void destroy(View view) {
        if (view instanceof NativeLayout) {
            ((NativeLayout) view).destroy();
            return;
        }
        Object tag = view.getTag();
        if (tag instanceof NativeItem) {
            ((NativeItem) tag).destroy();
            view.setTag(null);
        }
    }

    private NativeItem take() {
        if (ready.isEmpty()) {
            fill();
            return null;
        }
        NativeItem item = ready.remove(0);
        if (item.slot.advance) {
            fill();
        }
        return item;
    }

    private void fill() {
        int total = ready.size() + loading.size();
        for (SdkConfig.AdGroup.AdSlot adSlot : group.items) {
            SdkConfig.NativeAd.NativeAdItem slot = (SdkConfig.NativeAd.NativeAdItem) adSlot;
            for (int n = countOf(slot); n < Math.max(slot.count, 1) && total < group.maxCount; n++, total++) {
                NativeAd ad = create(slot);
                if (ad == null) {
                    break;
                }
                start(new NativeItem(ad, slot));
            }
        }
    }

    private int countOf(SdkConfig.NativeAd.NativeAdItem slot) {
        int n = 0;
        for (NativeItem item : ready) {
            n += item.slot == slot ? 1 : 0;
        }
        for (NativeItem item : loading) {
            n += item.slot == slot ? 1 : 0;
        }
        return n;
    }

    /**
     * The adapter a platform names: com.support.dfp.DfpNativeAd for "dfp".
     */
    private NativeAd create(SdkConfig.NativeAd.NativeAdItem slot) {
        try {
            String platform = slot.platform;
            String name = "com.support." + platform + "." + Character.toUpperCase(platform.charAt(0)) + platform.substring(1) + "NativeAd";
            Constructor<?> constructor = Class.forName(name)
                    .getDeclaredConstructor(String.class, Context.class, SdkConfig.NativeAd.NativeAdItem.class);
            constructor.setAccessible(true);
            NativeAd ad = (NativeAd) constructor.newInstance(placement, context, slot);
            ad.setConsentInfo(consent);
            return ad;
        } catch (Exception e) {
            SdkLog.log("Native#no adapter for " + slot.platform + ": " + e);
            return null;
        }
    }

    private void start(final NativeItem item) {
        loading.add(item);
        item.timeout = new Runnable() {
            @Override
            public void run() {
                onLoadResult(item, 2);
            }
        };
        SdkEnv.postDelay(item.timeout, item.slot.timeoutMs);
        item.ad.load(new NativeAd.LoadListener() {
            @Override
            public void onLoadResult(NativeAd ad, int code) {
                NativeAds.this.onLoadResult(item, code);
            }
        });
    }

    private synchronized void onLoadResult(NativeItem item, int code) {
        // An ad that timed out, or whose placement was reset, is no longer loading.
        if (!loading.remove(item)) {
            return;
        }
        SdkEnv.remove(item.timeout);
        if (code == 0) {
            ready.add(item);
            while (!requests.isEmpty() && !ready.isEmpty()) {
                Request request = requests.remove(0);
                request.loadListener.onNativeAdLoadSuccess(build(take(), request.layout, request.oldView, request.listener));
            }
        } else {
            item.destroy();
            if (loading.isEmpty()) {
                failRequests();
            }
        }
    }

    private void failRequests() {
        while (!requests.isEmpty()) {
            requests.remove(0).loadListener.onNativeAdLoadFails();
        }
    }

    private synchronized void clear() {
        for (NativeItem item : loading) {
            SdkEnv.remove(item.timeout);
            item.destroy();
        }
        for (NativeItem item : ready) {
            item.destroy();
        }
        loading.clear();
        ready.clear();
        failRequests();
    }

    /**
     * Binds the ad into the layout's views (an ad that renders itself goes into the media
     * container) and registers the whole view for clicks, or only the call-to-action when the
     * slot's small-click draw hits. The old ad of a reused view is destroyed.
     */
    private View build(NativeItem item, int layout, View oldView, NativeItem.Listener listener) {
        View root = oldView;
        if (root == null) {
            root = LayoutInflater.from(context).inflate(layout, null);
        } else if (root.getTag() instanceof NativeItem) {
            NativeItem old = (NativeItem) root.getTag();
            if (listener == null) {
                listener = old.listener;
            }
            old.destroy();
        }
        item.listener = listener;
        item.view = root;
        root.setTag(item);

        NativeAd ad = item.ad;
        TextView text;
        if ((text = root.findViewById(R.id.native_ad_title)) != null) {
            ad.bindTitle(text);
        }
        if ((text = root.findViewById(R.id.native_ad_body)) != null) {
            ad.bindBody(text);
        }
        TextView action = root.findViewById(R.id.native_ad_action);
        if (action != null) {
            ad.bindCallToAction(action);
        }
        if ((text = root.findViewById(R.id.native_ad_social)) != null) {
            ad.bindSocialContext(text);
        }
        if ((text = root.findViewById(R.id.native_ad_advertiser)) != null) {
            ad.bindAdvertiser(text);
        }
        ImageView icon = root.findViewById(R.id.native_ad_icon);
        if (icon != null) {
            ad.bindIcon(icon);
        }
        RatingBar rating = root.findViewById(R.id.native_ad_rating);
        if (rating != null) {
            ad.bindRating(rating);
        }
        ViewGroup choices = root.findViewById(R.id.native_ad_choices);
        if (choices != null) {
            ad.bindAdChoices(choices);
        }
        ViewGroup media = root.findViewById(R.id.native_ad_media);
        if (media != null) {
            media.removeAllViews();
            ad.bindMedia(media);
            if (ad.getAdView() != null) {
                media.addView(ad.getAdView());
            }
        }

        View clickView = item.slot.isSmallClick() && action != null ? action : root;
        clickView.setOnClickListener(item);
        ad.registerView(clickView, item);
        return root;
    }

    private static final class Request {
        final int layout;
        final View oldView;
        final NativeItem.LoadListener loadListener;
        final NativeItem.Listener listener;

        Request(int layout, View oldView, NativeItem.LoadListener loadListener, NativeItem.Listener listener) {
            this.layout = layout;
            this.oldView = oldView;
            this.loadListener = loadListener;
            this.listener = listener;
        }
    }
}
