// Stand-in for the Facebook share SDK's app invite dialog (a stand-in, not the SDK itself).
package com.facebook.share.widget;

public final class AppInviteDialog {

    /** Whether the invite dialog can show: the stand-in has none. */
    public static boolean canShow() {
        return false;
    }
}
