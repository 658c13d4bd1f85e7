// Stand-in for the Facebook Audience Network SDK's ad error (a stand-in, not the SDK itself):
// i is the error code, j the message.
package com.facebook.ads;

public final class AdError {
    public final int i;
    public final String j;

    AdError(int code, String message) {
        i = code;
        j = message;
    }
}
