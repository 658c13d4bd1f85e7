package com.support.google.ads;

import android.content.Context;

import com.android.common.SdkLog;
import com.support.google.SdkConfig;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A video placement: the VideoAd adapters of its slots ("com.support." + platform + ".Video"),
 * loaded one after another in slot order until one loads. The first loaded one shows, and a shown
 * ad is loaded again when it closes. FullAds keeps the full placements the same way.
 */
public class VideoAds implements AdListener.LoadListener {

    private static final ConcurrentHashMap<String, VideoAds> VIDEOS = new ConcurrentHashMap<>();

    /** The adapters of all video and full placements, which the activity lifecycle reaches. */
    static final CopyOnWriteArrayList<VideoAd> ADAPTERS = new CopyOnWriteArrayList<>();

    private final ArrayList<VideoAd> ads = new ArrayList<>();

    private ConsentInfo consent;

    /** The slot loading now, or -1 when no load runs. */
    int loading = -1;

    /** True while an ad of this placement is on screen: no load starts until it ends. */
    boolean showing;

    /** Told once when the load running ends. */
    AdListener.LoadListener listener;

    VideoAds() {
    }

    public static VideoAds find(String placement) {
        return VIDEOS.get(placement);
    }

    public static VideoAds obtain(String placement) {
        return VIDEOS.computeIfAbsent(placement, key -> new VideoAds());
    }

    public static void reset() {
        release(VIDEOS);
    }

    static void release(Map<String, ? extends VideoAds> holders) {
        for (VideoAds holder : holders.values()) {
            for (VideoAd ad : holder.ads) {
                ADAPTERS.remove(ad);
                ad.onDestroy();
                ad.release();
            }
        }
        holders.clear();
    }

    public void init(Context context, SdkConfig.AdGroup group, ConsentInfo consent) {
        this.consent = consent;
        for (SdkConfig.AdGroup.AdSlot slot : group.items) {
            try {
                VideoAd ad = Class.forName("com.support." + slot.platform + ".Video")
                        .asSubclass(VideoAd.class).newInstance();
                ad.init(context, slot);
                ads.add(ad);
                ADAPTERS.add(ad);
            } catch (Exception e) {
                SdkLog.log("VideoAds#no adapter for " + slot.platform);
            }
        }
        loadFrom(0);
    }

    final VideoAd loadedAd() {
        for (VideoAd ad : ads) {
            if (ad.isLoaded()) {
                return ad;
            }
        }
        return null;
    }

    public boolean isReady() {
        return loadedAd() != null;
    }

    /**
     * Returns false, after telling the callback the show failed, when no ad is loaded.
     */
    public boolean show(final AdListener.ShowListener callback) {
        VideoAd ad = loadedAd();
        if (ad == null) {
            if (callback != null) {
                callback.onAdShowFails();
            }
            return false;
        }
        showing = true;
        ad.show(new AdListener.ShowListener() {
            @Override
            public void onAdShow() {
                if (callback != null) {
                    callback.onAdShow();
                }
            }

            @Override
            public void onAdClicked() {
                if (callback != null) {
                    callback.onAdClicked();
                }
            }

            @Override
            public void onAdReward() {
                if (callback != null) {
                    callback.onAdReward();
                }
            }

            @Override
            public void onAdClosed() {
                showing = false;
                if (callback != null) {
                    callback.onAdClosed();
                }
                reload();
            }

            @Override
            public void onAdShowFails() {
                showing = false;
                if (callback != null) {
                    callback.onAdShowFails();
                }
                reload();
            }
        });
        return true;
    }

    /**
     * Ends a finished round: the placement loads again from its first slot, unless a load
     * already runs or an ad is on screen (its end calls this again).
     */
    public void reload() {
        if (loading < 0 && !showing) {
            loadFrom(0);
        }
    }

    final void loadFrom(int index) {
        if (index >= ads.size()) {
            loading = -1;
            AdListener.LoadListener callback = listener;
            listener = null;
            if (callback != null) {
                callback.onAdLoadFails(null);
            }
            return;
        }
        loading = index;
        VideoAd ad = ads.get(index);
        if (ad.isLoaded()) {
            onAdLoadSuccess(ad);
        } else {
            ad.load(this, consent != null && consent.isEea());
        }
    }

    @Override
    public void onAdLoadSuccess(VideoAd ad) {
        if (loading >= 0 && ads.indexOf(ad) == loading) {
            loading = -1;
            AdListener.LoadListener callback = listener;
            listener = null;
            if (callback != null) {
                callback.onAdLoadSuccess(ad);
            }
        }
    }

    @Override
    public void onAdLoadFails(VideoAd ad) {
        if (loading >= 0 && ads.indexOf(ad) == loading) {
            loadFrom(loading + 1);
        }
    }
}
