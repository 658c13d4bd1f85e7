// Stand-in for the Facebook login SDK's user profile (a stand-in, not the SDK itself): the id and
// name of the current user; a change of the current profile is broadcast to the profile trackers (e).
package com.facebook;

import android.content.Context;
import android.content.Intent;

public final class y {
    static final String ACTION_CURRENT_PROFILE_CHANGED = "com.facebook.sdk.ACTION_CURRENT_PROFILE_CHANGED";
    private static y current;
    public final String a;
    public final String b;

    public y(String id, String name) {
        this.a = id;
        this.b = name;
    }

    public static y a() {
        return current;
    }

    public static void a(y profile) {
        if (profile == current) {
            return;
        }
        current = profile;
        Context context = FacebookSdk.applicationContext;
        if (context != null) {
            context.sendBroadcast(new Intent(ACTION_CURRENT_PROFILE_CHANGED).setPackage(context.getPackageName()));
        }
    }

    /** Makes the current profile follow the current token: dropped when no token, or another user's, is current. */
    public static void b() {
        a_2 token = a_2.a();
        if (current != null && (token == null || !current.a.equals(token.userId))) {
            a(null);
        }
    }
}
