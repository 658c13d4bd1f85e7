package com.support.google.login;

/**
 * Runnable that sends an invite through the manager's provider when run.
 */
public final class LoginManager$3 implements Runnable {
    final LoginManager manager;

    public LoginManager$3(LoginManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        this.manager.provider.invite();
    }
}
