// Stand-in for the Facebook share SDK's like dialog (a stand-in, not the SDK itself): no Facebook
// app stands beside it, so only the web dialog, for a logged-in user, can show.
package com.facebook.share.internal;

import com.facebook.Profile;

public final class LikeDialog {

    /** Whether the like dialog of the Facebook app can show: never beside the stand-in. */
    public static boolean canShowNativeDialog() {
        return false;
    }

    /** Whether the web like dialog can show: a user is logged in. */
    public static boolean canShowWebFallback() {
        return Profile.getCurrentProfile() != null;
    }
}
