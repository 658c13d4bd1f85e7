// Stand-in for the Facebook graph API's request error (a stand-in, not the SDK itself): the
// exception a failed request gives.
package com.facebook;

public final class FacebookRequestError {
    private final FacebookException exception;

    public FacebookRequestError(FacebookException exception) {
        this.exception = exception;
    }

    public FacebookException getException() {
        return exception;
    }
}
