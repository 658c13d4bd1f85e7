// Stand-in for the Facebook SDK's internal app-events logger (a stand-in, not the SDK itself):
// events go through AppEventsLogger.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.facebook.n;

public final class g {
    private final AppEventsLogger logger;

    /** When events are flushed. */
    public enum a_2 {
        /** Automatically (the stand-in writes each event at once). */
        a
    }

    public g(Context context, String applicationId) {
        logger = AppEventsLogger.newLogger(context, applicationId);
    }

    public static void a(a_2 flushBehavior) {
        Log.i("AppEventsLogger", "flush behaviour " + flushBehavior);
    }

    /** Logs that the app is active. */
    public static void a(Context context) {
        AppEventsLogger.newLogger(context, n.k()).logEvent("fb_mobile_activate_app", null);
    }

    public void b(String eventName, Bundle parameters) {
        logger.logEvent(eventName, parameters);
    }
}
