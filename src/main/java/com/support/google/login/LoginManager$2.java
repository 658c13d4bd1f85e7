package com.support.google.login;

/**
 * Runnable that logs out on the manager's provider when run.
 */
public final class LoginManager$2 implements Runnable {
    final LoginManager manager;

    public LoginManager$2(LoginManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        this.manager.provider.logout();
    }
}
