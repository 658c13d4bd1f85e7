// Stand-in for the Facebook core SDK's short-named entry (a stand-in, not the SDK itself): set-up
// calls are delegated to FacebookSdk.
package com.facebook;

import android.content.Context;

public final class n {

    /** Called once the SDK is initialised. */
    public interface a_2 extends FacebookSdk.InitializeCallback {
        void a();

        @Override
        default void onInitialized() {
            a();
        }
    }

    public static void c() {
        FacebookSdk.c();
    }

    public static void a(x behavior) {
        FacebookSdk.a(LoggingBehavior.valueOf(behavior.name()));
    }

    public static void a(Context context, a_2 callback) {
        FacebookSdk.sdkInitialize(context, callback);
    }

    /** The Graph API version that graph paths start with. */
    public static String h() {
        return "v3.0";
    }

    /** The app id read at initialisation (null when the manifest names none). */
    public static String k() {
        return FacebookSdk.applicationId;
    }
}
