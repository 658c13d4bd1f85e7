// Stand-in for the Facebook graph API's request error (a stand-in, not the SDK itself): the
// exception (f) a failed request gives.
package com.facebook;

public final class m {
    public final j f;

    public m(j exception) {
        this.f = exception;
    }
}
