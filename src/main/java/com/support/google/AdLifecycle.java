package com.support.google;

/**
 * The activity lifecycle call the ad master takes from the SDK.
 */
public interface AdLifecycle {

    void onResume();
}
