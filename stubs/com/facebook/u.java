// Stand-in for the Facebook graph API's response (a stand-in, not the SDK itself): the JSON answer
// (a) or the error (b).
package com.facebook;

import org.json.JSONObject;

public final class u {
    public final JSONObject a;
    public final m b;

    public u(JSONObject json, m error) {
        this.a = json;
        this.b = error;
    }
}
