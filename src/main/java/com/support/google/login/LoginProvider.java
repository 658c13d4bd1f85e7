/*
 * Contract for a social login backend: set it up with an activity and a callback, pass it activity
 * lifecycle events and results, log in and out, and read user and friend data as strings.
 */
package com.support.google.login;

import android.app.Activity;
import android.content.Intent;

public interface LoginProvider {
	void initialize(Activity activity, LoginCallback callback);

	void attachActivity(Activity activity);

	void onResume();

	void onPause();

	void login();

	boolean isLoggedIn();

	void logout();

	void invite();

	void like();

	void sendChallenge(String title, String message);

	String getUserInfo();

	void onActivityResult(int requestCode, int resultCode, Intent data);

	String getFriends();
}
