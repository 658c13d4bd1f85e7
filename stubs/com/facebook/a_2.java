// Stand-in for the Facebook login SDK's access token (a stand-in, not the SDK itself): a token
// for a user id until an expiry time, and the current token (kept in memory).
package com.facebook;

public final class a_2 {
    private static a_2 current;
    final String token;
    final String userId;
    final long expires;

    public a_2(String token, String userId, long expires) {
        this.token = token;
        this.userId = userId;
        this.expires = expires;
    }

    public static a_2 a() {
        return current;
    }

    public static void a(a_2 token) {
        current = token;
    }

    /** Whether a usable token is current, so that a new login re-authorizes. */
    public static boolean b() {
        return current != null && !current.e();
    }

    /** Refreshes the current token: an expired one is dropped. */
    public static void d() {
        if (current != null && current.e()) {
            current = null;
        }
    }

    /** Whether the token has expired. */
    public boolean e() {
        return System.currentTimeMillis() >= expires;
    }
}
