package com.support.google.ads;

import com.android.common.SdkEnv;
import com.android.common.SdkLog;
import com.support.google.tracker.TrackerManager;

/**
 * Sends to the tracker only when the config's track_ad is on; otherwise the event is just logged.
 */
public final class AdLogger {

    public static void logEvent(String category, String action, String label) {
        if (TrackerManager.getInstance().trackAd) {
            TrackerManager.getInstance().trackEvent(category, action,
                    label + SdkEnv.env().country, 1);
        } else {
            SdkLog.log(category + ":" + action + ":" + label);
        }
    }

    /**
     * Joins in reverse order with " - ", for example ("a","b","c") gives "c - b - a"; an empty
     * call throws.
     */
    public static String joinMessages(String... strings) {
        StringBuilder msg = new StringBuilder(strings[strings.length - 1]);
        for (int i = strings.length - 2; i >= 0; i--) {
            msg.append(" - ").append(strings[i]);
        }
        return msg.toString();
    }
}
