// Stand-in for the Facebook core SDK's entry (a stand-in, not the SDK itself): it keeps the
// application context and settings, and initialisation calls back at once.
package com.facebook;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.EnumSet;
import java.util.Set;

public final class FacebookSdk {
    private static final String TAG = "FacebookSdk";
    static Context applicationContext;
    static String applicationId;
    private static boolean autoLogAppEvents;
    private static boolean debugEnabled;
    private static final Set<LoggingBehavior> loggingBehaviors = EnumSet.noneOf(LoggingBehavior.class);

    public interface InitializeCallback {
        void onInitialized();
    }

    public static void setAutoLogAppEventsEnabled(boolean enabled) {
        autoLogAppEvents = enabled;
    }

    public static void setIsDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public static void addLoggingBehavior(LoggingBehavior behavior) {
        loggingBehaviors.add(behavior);
    }

    /** Takes the application context and the app id from the manifest, then calls back. */
    public static synchronized void sdkInitialize(Context context, InitializeCallback callback) {
        applicationContext = context.getApplicationContext();
        applicationId = null;
        try {
            ApplicationInfo info = applicationContext.getPackageManager().getApplicationInfo(
                    applicationContext.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                applicationId = info.metaData.getString("com.facebook.sdk.ApplicationId");
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.w(TAG, e);
        }
        Log.i(TAG, "initialized: app " + applicationId + ", debug " + debugEnabled + ", logging "
                + loggingBehaviors + ", automatic events " + autoLogAppEvents);
        if (callback != null) {
            callback.onInitialized();
        }
    }

    /** The Graph API version that graph paths start with. */
    public static String getGraphApiVersion() {
        return "v3.0";
    }

    /** The app id read at initialisation (null when the manifest names none). */
    public static String getApplicationId() {
        return applicationId;
    }
}
