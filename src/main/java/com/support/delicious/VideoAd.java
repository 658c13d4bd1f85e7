/*
 * Reports whether SdkConfig group 5, which Master picks videos from, has any ids.
 */
package com.support.delicious;

import com.support.google.SdkConfig;

public final class VideoAd {
    public static boolean hasVideo() {
        return SdkConfig.getInstance().getIdCount(5) > 0;
    }
}
