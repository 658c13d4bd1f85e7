package com.support.google.ads;

import android.content.Context;

import com.support.google.SdkConfig;

/**
 * A GDPR consent module; onResume checks the consent again.
 */
public interface ConsentProvider extends ConsentInfo {

    void init(Context context, SdkConfig.Gdpr gdpr);

    void onResume();

    boolean hasGDPR();
}
