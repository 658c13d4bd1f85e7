// Stand-in for the Facebook share SDK's game request content (a stand-in, not the SDK itself).
package com.facebook.share.b;

public final class b {
    public final String title;
    public final String message;

    /** Builds the content: message (a) and title (d). */
    public static final class b_2 {
        public String a;
        public String d;
    }

    public b(b_2 builder, byte unused) {
        this.title = builder.d;
        this.message = builder.a;
    }
}
