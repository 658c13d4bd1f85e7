package com.support.google.login;

/**
 * Runnable that sends a challenge through the manager's provider when run; the game's two
 * strings become the challenge's title and message, in that order.
 */
public final class LoginManager$5 implements Runnable {
    final LoginManager manager;
    final String userId;
    final String language;

    public LoginManager$5(LoginManager manager, String userId, String language) {
        this.manager = manager;
        this.userId = userId;
        this.language = language;
    }

    @Override
    public final void run() {
        this.manager.provider.sendChallenge(this.userId, this.language);
    }
}
