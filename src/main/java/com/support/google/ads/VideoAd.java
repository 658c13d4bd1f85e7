/*
 * Declares the full screen ad adapter that VideoAds builds by reflection for each slot: init once
 * with its slot, load with an EEA flag, isLoaded to pick one, show, then release; lifecycle hooks
 * do nothing unless overridden.
 */
package com.support.google.ads;

import android.content.Context;
import android.content.Intent;

import com.support.google.SdkConfig;

/**
 * The contract of a full screen ad adapter, named "com.support." + platform + ".Video".
 */
public abstract class VideoAd {

    public abstract void init(Context context, SdkConfig.AdGroup.AdSlot slot);

    public abstract void load(AdListener.LoadListener callback, boolean checkEEA);

    public abstract void show(AdListener.ShowListener callback);

    public abstract boolean isLoaded();

    public abstract void release();

    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
