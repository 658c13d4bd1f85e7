// Stand-in for the Facebook login SDK's user profile (a stand-in, not the SDK itself): the id and
// name of the current user; a change of the current profile is broadcast to the profile trackers.
package com.facebook;

import android.content.Context;
import android.content.Intent;

public final class Profile {
    static final String ACTION_CURRENT_PROFILE_CHANGED = "com.facebook.sdk.ACTION_CURRENT_PROFILE_CHANGED";
    private static Profile current;
    private final String id;
    private final String name;

    public Profile(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public static Profile getCurrentProfile() {
        return current;
    }

    public static void setCurrentProfile(Profile profile) {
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
    public static void fetchProfileForCurrentAccessToken() {
        AccessToken token = AccessToken.getCurrentAccessToken();
        if (current != null && (token == null || !current.id.equals(token.userId))) {
            setCurrentProfile(null);
        }
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
