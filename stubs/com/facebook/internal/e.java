// Stand-in for the Facebook SDK's callback manager (a stand-in, not the SDK itself): activity
// results go to the callback registered on this manager for their request code, else to the one
// registered for all managers.
package com.facebook.internal;

import android.content.Intent;

import com.facebook.f;

import java.util.HashMap;
import java.util.Map;

public final class e implements f {
    private static final int REQUEST_CODE_BASE = 0xfb00;
    private static final Map<Integer, a> staticCallbacks = new HashMap<>();
    private final Map<Integer, a> callbacks = new HashMap<>();

    /** Takes the result of an activity started for one request code. */
    public interface a {
        boolean a(int resultCode, Intent data);
    }

    /** The screens the SDK starts for a result, each with its request code. */
    public enum b {
        Login,
        GameRequest;

        public int a() {
            return REQUEST_CODE_BASE + ordinal();
        }
    }

    public static synchronized void a(int requestCode, a callback) {
        staticCallbacks.put(requestCode, callback);
    }

    public void b(int requestCode, a callback) {
        callbacks.put(requestCode, callback);
    }

    @Override
    public boolean a(int requestCode, int resultCode, Intent data) {
        a callback = callbacks.get(requestCode);
        if (callback == null) {
            synchronized (e.class) {
                callback = staticCallbacks.get(requestCode);
            }
        }
        return callback != null && callback.a(resultCode, data);
    }
}
