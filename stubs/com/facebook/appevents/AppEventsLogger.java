// Stand-in for the Facebook app-events logger (a stand-in, not the SDK itself): every event is
// written to logcat with its name, value and parameters.
package com.facebook.appevents;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.facebook.FacebookSdk;

import java.util.TreeSet;

public final class AppEventsLogger {
    private static final String TAG = "AppEventsLogger";
    private final String applicationId;

    /** When events are flushed. */
    public enum FlushBehavior {
        /** Automatically (the stand-in writes each event at once). */
        AUTO
    }

    private AppEventsLogger(String applicationId) {
        this.applicationId = applicationId;
    }

    public static AppEventsLogger newLogger(Context context, String applicationId) {
        return new AppEventsLogger(applicationId);
    }

    public static void setFlushBehavior(FlushBehavior flushBehavior) {
        Log.i(TAG, "flush behaviour " + flushBehavior);
    }

    /** Logs that the app is active. */
    public static void activateApp(Application application) {
        newLogger(application, FacebookSdk.getApplicationId()).logEvent("fb_mobile_activate_app", null);
    }

    public void logEvent(String eventName, Bundle parameters) {
        record(eventName, null, parameters);
    }

    public void logEvent(String eventName, double valueToSum, Bundle parameters) {
        record(eventName, valueToSum, parameters);
    }

    private void record(String eventName, Double valueToSum, Bundle parameters) {
        StringBuilder text = new StringBuilder("app ").append(applicationId).append(" event ").append(eventName);
        if (valueToSum != null) {
            text.append(" value ").append(valueToSum);
        }
        if (parameters != null) {
            for (String key : new TreeSet<>(parameters.keySet())) {
                text.append(' ').append(key).append('=').append(parameters.get(key));
            }
        }
        Log.i(TAG, text.toString());
    }
}
