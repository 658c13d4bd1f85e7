// Stand-in for the Facebook SDK's server settings (a stand-in, not the SDK itself).
package com.facebook.internal;

public final class x {
    /** The graph host, on which profile pictures are addressed. */
    public static String b() {
        return "https://graph.facebook.com";
    }
}
