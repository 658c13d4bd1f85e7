// Stand-in for the GameAnalytics SDK (not the vendor's code): each call is written to logcat.
package com.gameanalytics.sdk;

import android.app.Activity;
import android.util.Log;

public final class GameAnalytics {
    private static final String TAG = "GameAnalytics";

    /** Takes the game's build version. */
    public static void configureBuild(String build) {
        Log.i(TAG, "configureBuild " + build);
    }

    /** a(), b() and c() are set-up switches called before initialising; only recorded here. */
    public static void a() {
        Log.i(TAG, "a");
    }

    public static void b() {
        Log.i(TAG, "b");
    }

    public static void c() {
        Log.i(TAG, "c");
    }

    public static void initializeWithGameKey(Activity activity, String gameKey, String secretKey) {
        Log.i(TAG, "initializeWithGameKey " + gameKey);
    }
}
