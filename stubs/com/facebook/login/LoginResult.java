// Stand-in for the Facebook login SDK's login result (a stand-in, not the SDK itself): the token
// the login gave.
package com.facebook.login;

import com.facebook.AccessToken;

public final class LoginResult {
    private final AccessToken accessToken;

    public LoginResult(AccessToken accessToken) {
        this.accessToken = accessToken;
    }
}
