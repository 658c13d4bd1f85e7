package com.support.google.login;

/**
 * Runnable that starts a login on the manager's provider when run.
 */
public final class LoginManager$1 implements Runnable {
    final LoginManager manager;

    public LoginManager$1(LoginManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        this.manager.provider.login();
    }
}
