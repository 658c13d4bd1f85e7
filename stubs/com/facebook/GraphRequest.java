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

public final class GraphRequest {
    private final AccessToken accessToken;
    private final String graphPath;
    private Callback callback;
    private Bundle parameters = new Bundle();

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public GraphRequest(AccessToken accessToken, String graphPath) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
    }

    public Bundle getParameters() {
        return parameters;
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /** Runs the request; the callback gets the response on the main thread. */
    public void executeAsync() {
        final GraphResponse response = answer();
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(() -> callback.onCompleted(response));
        }
    }

    private GraphResponse answer() {
        if (accessToken == null || accessToken.isExpired()) {
            return new GraphResponse(null, new FacebookRequestError(new FacebookException("An active access token is needed for " + graphPath)));
        }
        if (!"me/friends".equals(graphPath)) {
            return new GraphResponse(null, new FacebookRequestError(new FacebookException("Unknown graph path " + graphPath)));
        }
        try {
            return new GraphResponse(new JSONObject().put("data", new JSONArray()), null);
        } catch (JSONException e) {
            return new GraphResponse(null, new FacebookRequestError(new FacebookException(e.getMessage())));
        }
    }
}
