package com.support.google.ads;

import java.util.concurrent.ConcurrentHashMap;

/**
 * A full placement, loaded and shown like a video placement; a game may also ask to be told
 * when it has an ad.
 */
public final class FullAds extends VideoAds {

    private static final ConcurrentHashMap<String, FullAds> FULLS = new ConcurrentHashMap<>();

    public static FullAds find(String placement) {
        return FULLS.get(placement);
    }

    public static FullAds obtain(String placement) {
        return FULLS.computeIfAbsent(placement, key -> new FullAds());
    }

    public static void reset() {
        release(FULLS);
    }

    /**
     * Tells the callback at once when an ad is loaded; otherwise when the load that runs, or
     * starts now or when the ad on screen ends, ends.
     */
    public void load(AdListener.LoadListener callback) {
        VideoAd ad = loadedAd();
        if (ad != null) {
            if (callback != null) {
                callback.onAdLoadSuccess(ad);
            }
            return;
        }
        listener = callback;
        reload();
    }
}
