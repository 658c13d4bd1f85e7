// Stand-in for the Facebook SDK's argument checks (a stand-in, not the SDK itself).
package com.facebook.internal;

public final class aa {
    /** Throws when the named argument is null. */
    public static void a(Object argument, String name) {
        if (argument == null) {
            throw new NullPointerException("Argument '" + name + "' cannot be null");
        }
    }
}
