// Stand-in for the Facebook SDK's callback manager (a stand-in, not the SDK itself): activity
// results go to the callback registered on this manager for their request code, else to the one
// registered for all managers.
package com.facebook.internal;

import android.content.Intent;

import com.facebook.CallbackManager;

import java.util.HashMap;
import java.util.Map;

public final class CallbackManagerImpl implements CallbackManager {
    private static final int REQUEST_CODE_BASE = 0xfb00;
    private static final Map<Integer, Callback> staticCallbacks = new HashMap<>();
    private final Map<Integer, Callback> callbacks = new HashMap<>();

    /** Takes the result of an activity started for one request code. */
    public interface Callback {
        boolean onActivityResult(int resultCode, Intent data);
    }

    /** The screens the SDK starts for a result, each with its request code. */
    public enum RequestCodeOffset {
        Login,
        GameRequest;

        public int toRequestCode() {
            return REQUEST_CODE_BASE + ordinal();
        }
    }

    public static synchronized void registerStaticCallback(int requestCode, Callback callback) {
        staticCallbacks.put(requestCode, callback);
    }

    public void registerCallback(int requestCode, Callback callback) {
        callbacks.put(requestCode, callback);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Callback callback = callbacks.get(requestCode);
        if (callback == null) {
            synchronized (CallbackManagerImpl.class) {
                callback = staticCallbacks.get(requestCode);
            }
        }
        return callback != null && callback.onActivityResult(resultCode, data);
    }
}
