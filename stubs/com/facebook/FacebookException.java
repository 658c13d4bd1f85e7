// Stand-in for the Facebook core SDK's exception (a stand-in, not the SDK itself).
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
