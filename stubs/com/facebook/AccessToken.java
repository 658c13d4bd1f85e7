// Stand-in for the Facebook login SDK's access token (a stand-in, not the SDK itself): a token
// for a user id until an expiry time, and the current token (kept in memory).
package com.facebook;

public final class AccessToken {
    private static AccessToken current;
    final String token;
    final String userId;
    final long expires;

    public AccessToken(String token, String userId, long expires) {
        this.token = token;
        this.userId = userId;
        this.expires = expires;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken token) {
        current = token;
    }

    /** Whether a usable token is current, so that a new login re-authorizes. */
    public static boolean isCurrentAccessTokenActive() {
        return current != null && !current.isExpired();
    }

    /** Refreshes the current token: an expired one is dropped. */
    public static void refreshCurrentAccessTokenAsync() {
        if (current != null && current.isExpired()) {
            current = null;
        }
    }

    public boolean isExpired() {
        return System.currentTimeMillis() >= expires;
    }
}
