package com.android.client;

import com.support.google.login.LoginCallback;

/**
 * Login callbacks the game overrides: login, friends, invite, challenge and like results.
 */
public class UserCenterListener implements LoginCallback {

    @Override
    public void onReceiveLoginResult(boolean success) {
    }

    @Override
    public void onReceiveFriends(String jsonList) {
    }

    @Override
    public void onReceiveInviteResult(boolean success) {
    }

    @Override
    public void onReceiveChallengeResult(int updateScore) {
    }

    @Override
    public void onReceiveLikeResult(boolean success) {
    }
}
