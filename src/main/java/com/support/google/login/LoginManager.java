package com.support.google.login;

import android.app.Activity;

/**
 * Holds the login provider AndroidSdk creates and the callback its results go to. The tasks it
 * posts are LoginManager$1..$5, so it holds no inner class itself.
 */
public final class LoginManager {
    private static LoginManager instance;

    public LoginProvider provider;
    public LoginCallback callback;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    /**
     * Hands the activity now in front to the provider, if one is installed.
     */
    public void attachActivity(Activity activity) {
        if (provider != null) {
            provider.attachActivity(activity);
        }
    }
}
