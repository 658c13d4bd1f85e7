// Stand-in for the Google Mobile Ads SDK's ad size (a stand-in, not the SDK itself).
package com.google.android.gms.ads;

public final class AdSize {
    final int width;
    final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
