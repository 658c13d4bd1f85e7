package com.support.google.login;

/**
 * Results of the social login provider, forwarded by AndroidSdk to the game's listeners.
 */
public interface LoginCallback {
	void onReceiveLoginResult(boolean success);

	void onReceiveFriends(String jsonList);

	void onReceiveInviteResult(boolean success);

	void onReceiveChallengeResult(int updateScore);

	void onReceiveLikeResult(boolean success);
}
