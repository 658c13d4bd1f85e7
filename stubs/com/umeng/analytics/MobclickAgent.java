// Stand-in for the Umeng analytics SDK (not the vendor's code): each call is written to logcat.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public final class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    public enum EScenarioType {
        E_UM_NORMAL,
        E_UM_GAME
    }

    public static final class UMAnalyticsConfig {
        final String appKey;
        final String channel;
        final EScenarioType type;

        public UMAnalyticsConfig(Context context, String appKey, String channel, EScenarioType type) {
            this.appKey = appKey;
            this.channel = channel;
            this.type = type;
        }
    }

    public static void startWithConfigure(UMAnalyticsConfig config) {
        Log.i(TAG, "start " + config.appKey + " " + config.channel + " " + config.type);
    }

    /**
     * Only logged, with no session kept; Umeng uses this as the background pause after which a new
     * session begins.
     */
    public static void setSessionContinueMillis(long millis) {
        Log.i(TAG, "setSessionContinueMillis " + millis);
    }

    public static void openActivityDurationTrack(boolean open) {
        Log.i(TAG, "openActivityDurationTrack " + open);
    }
}
