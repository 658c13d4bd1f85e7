package com.support.google.login;

import android.app.Activity;

/**
 * Holds the login provider AndroidSdk creates and the callback its results go to, and the tasks
 * AndroidSdk posts to run each call on the provider.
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

    /**
     * Runnable that starts a login on the manager's provider when run.
     */
    public static final class LoginTask implements Runnable {
        final LoginManager manager;

        public LoginTask(LoginManager manager) {
            this.manager = manager;
        }

        @Override
        public final void run() {
            this.manager.provider.login();
        }
    }

    /**
     * Runnable that logs out on the manager's provider when run.
     */
    public static final class LogoutTask implements Runnable {
        final LoginManager manager;

        public LogoutTask(LoginManager manager) {
            this.manager = manager;
        }

        @Override
        public final void run() {
            this.manager.provider.logout();
        }
    }

    /**
     * Runnable that sends an invite through the manager's provider when run.
     */
    public static final class InviteTask implements Runnable {
        final LoginManager manager;

        public InviteTask(LoginManager manager) {
            this.manager = manager;
        }

        @Override
        public final void run() {
            this.manager.provider.invite();
        }
    }

    /**
     * Runnable that sends a like through the manager's provider when run.
     */
    public static final class LikeTask implements Runnable {
        final LoginManager manager;

        public LikeTask(LoginManager manager) {
            this.manager = manager;
        }

        @Override
        public final void run() {
            this.manager.provider.like();
        }
    }

    /**
     * Runnable that sends a challenge through the manager's provider when run; the game's two
     * strings become the challenge's title and message, in that order.
     */
    public static final class ChallengeTask implements Runnable {
        final LoginManager manager;
        final String title;
        final String message;

        public ChallengeTask(LoginManager manager, String title, String message) {
            this.manager = manager;
            this.title = title;
            this.message = message;
        }

        @Override
        public final void run() {
            this.manager.provider.sendChallenge(this.title, this.message);
        }
    }
}
