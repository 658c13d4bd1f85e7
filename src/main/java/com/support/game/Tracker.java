/*
 * Starts GameAnalytics with the key and secret from settings; its tracking methods do nothing.
 * initialize configures the build with the app version name. It initializes at once only when
 * given an Activity. Otherwise onResume retries on each call until one succeeds and sets
 * initialized.
 */
package com.support.game;

import android.app.Activity;
import android.content.Context;

import com.android.common.SdkEnv;
import com.android.common.SdkLog;
import com.gameanalytics.sdk.GameAnalytics;
import com.support.google.SdkConfig;
import com.support.google.tracker.BaseTracker;

import java.util.Map;

public class Tracker implements BaseTracker {
	private boolean initialized;
	private SdkConfig.Analyse settings;

	@Override
	public void initialize(final Context context, SdkConfig.Analyse settings) {
		GameAnalytics.configureBuild(SdkEnv.env().versionName);
		GameAnalytics.a();
		GameAnalytics.b();
		GameAnalytics.c();
		this.settings = settings;

		// Initialization needs an Activity; otherwise it is retried in onResume
		if (context instanceof Activity) {
			SdkLog.log("Tracker#game is init... ");
			GameAnalytics.initializeWithGameKey((Activity) context, settings.key, settings.secret);
			initialized = true;
		}
	}

	@Override
	public void trackTiming(String userName, String event, String contentId, long value) {
	}

	@Override
	public void setUserId(String userName) {
	}

	@Override
	public void onResume(Context context) {
		if (!initialized)
			try {
				SdkLog.log("Tracker#game is init on resume...");
				// If context is not an Activity, the cast throws, the exception is printed,
				// initialized stays false and the next resume tries again.
				GameAnalytics.initializeWithGameKey((Activity) context, settings.key, settings.secret);
				initialized = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
	}

	@Override
	public void trackEventWithParams(String event, Map<String, Object> params) {}
}
