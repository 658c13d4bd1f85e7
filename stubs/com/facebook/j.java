// Stand-in for the Facebook core SDK's exception (a stand-in, not the SDK itself).
package com.facebook;

public class j extends RuntimeException {
    public j(String message) {
        super(message);
    }
}
