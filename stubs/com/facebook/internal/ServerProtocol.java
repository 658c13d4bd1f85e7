// Stand-in for the Facebook SDK's server settings (a stand-in, not the SDK itself).
package com.facebook.internal;

public final class ServerProtocol {
    /** The graph host, on which profile pictures are addressed. */
    public static String getGraphUrlBase() {
        return "https://graph.facebook.com";
    }
}
