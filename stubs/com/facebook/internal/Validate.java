// Stand-in for the Facebook SDK's argument checks (a stand-in, not the SDK itself).
package com.facebook.internal;

public final class Validate {
    /** Throws when the named argument is null or empty. */
    public static void notNullOrEmpty(String argument, String name) {
        if (argument == null || argument.isEmpty()) {
            throw new IllegalArgumentException("Argument '" + name + "' cannot be null or empty");
        }
    }
}
