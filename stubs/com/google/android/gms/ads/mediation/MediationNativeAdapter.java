// Stand-in for the Google Mobile Ads SDK's native mediation adapter type (a stand-in, not the SDK itself).
package com.google.android.gms.ads.mediation;

public interface MediationNativeAdapter {
}
