package com.support.google.ads;

import android.content.Context;
import android.os.Bundle;

import com.android.common.SdkEnv;
import com.support.google.SdkConfig;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * The consent used without a GDPR module: in the EEA (the EU and Iceland, Liechtenstein and
 * Norway), by the device's country, ads are asked to be non-personalised.
 */
public final class DefaultConsent implements ConsentProvider {

    private static final Set<String> EEA = new HashSet<>(Arrays.asList(
            "AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IE",
            "IT", "LV", "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK", "SI", "ES", "SE",
            "IS", "LI", "NO"));

    private boolean eea;

    public DefaultConsent() {
        onResume();
    }

    @Override
    public void init(Context context, SdkConfig.Gdpr gdpr) {
    }

    @Override
    public void onResume() {
        eea = EEA.contains(SdkEnv.env().country);
    }

    @Override
    public boolean hasGDPR() {
        return eea;
    }

    @Override
    public boolean isEea() {
        return eea;
    }

    @Override
    public Bundle getNetworkExtras() {
        if (!eea) {
            return null;
        }
        Bundle extras = new Bundle();
        extras.putString("npa", "1");
        return extras;
    }
}
