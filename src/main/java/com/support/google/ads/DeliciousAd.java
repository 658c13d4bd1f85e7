package com.support.google.ads;

/**
 * House ads: a floating GIF icon, a strip of app icons and a full-screen app video, all built from
 * the config asset named by the caller. AdMaster holds the one implementation as master.
 */
public interface DeliciousAd {

    boolean hasDeliciousIconAd();

    void showDeliciousIconAd(int x, int y, int w, int h, String deliciousConfig);

    void closeDeliciousIconAd();

    boolean hasDeliciousBannerAd();

    void showDeliciousBannerAd(int x, int y, int w, int h, String deliciousConfig);

    void closeDeliciousBannerAd();

    boolean hasDeliciousVideoAd();

    void showDeliciousVideoAd(String deliciousConfig);

    boolean hasDeliciousAd();
}
