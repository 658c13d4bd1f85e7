// Stand-in for the Facebook graph API's request (a stand-in, not the SDK itself): it needs a usable
// access token and answers on the main thread. No social graph stands behind it, so "me/friends"
// answers an empty friends list and other paths an error.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class q {
    private final a_2 accessToken;
    private final String graphPath;
    private b callback;
    public Bundle d = new Bundle();

    public interface b {
        void a(u response);
    }

    public q(a_2 accessToken, String graphPath) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
    }

    public void a(b callback) {
        this.callback = callback;
    }

    /** Runs the request; the callback gets the response on the main thread. */
    public void a() {
        final u response = answer();
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(() -> callback.a(response));
        }
    }

    private u answer() {
        if (accessToken == null || accessToken.e()) {
            return new u(null, new m(new j("An active access token is needed for " + graphPath)));
        }
        if (!"me/friends".equals(graphPath)) {
            return new u(null, new m(new j("Unknown graph path " + graphPath)));
        }
        try {
            return new u(new JSONObject().put("data", new JSONArray()), null);
        } catch (JSONException e) {
            return new u(null, new m(new j(e.getMessage())));
        }
    }
}
