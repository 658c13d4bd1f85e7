// Stand-in for the Facebook share SDK's like control (a stand-in, not the SDK itself): a like by
// the logged-in user is written to logcat.
package com.facebook.share.a;

import android.util.Log;

import com.facebook.y;

public final class d {

    /** Whether a like can be made: a user is logged in. */
    public static boolean c() {
        return y.a() != null;
    }

    /** Makes the like. */
    public static void d() {
        if (c()) {
            Log.i("LikeView", "liked by " + y.a().a);
        }
    }
}
