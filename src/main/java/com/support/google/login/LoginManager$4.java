package com.support.google.login;

/**
 * Runnable that sends a like through the manager's provider when run.
 */
public final class LoginManager$4 implements Runnable {
    final LoginManager manager;

    public LoginManager$4(LoginManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        this.manager.provider.like();
    }
}
