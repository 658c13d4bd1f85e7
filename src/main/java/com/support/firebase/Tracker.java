/*
 * Sends timing events and user ids as events to Firebase Analytics. initialize stores the context
 * and turns on collection. Later calls look up the analytics instance from that stored context, so
 * initialize must run first. trackEventWithParams and onResume do nothing.
 */
package com.support.firebase;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.support.google.SdkConfig;
import com.support.google.tracker.BaseTracker;

import java.util.Map;

public class Tracker implements BaseTracker {
	private Context appContext;

	@Override
	public void initialize(final Context context, SdkConfig.Analyse settings) {
		appContext = context;
		FirebaseAnalytics.getInstance(context).setAnalyticsCollectionEnabled(true);
	}

	@Override
	public void trackTiming(String category, String event, String label, long value) {
		Bundle bundle = new Bundle();
		bundle.putString("action", event);
		bundle.putString("label", label);
		bundle.putLong("value", value);
		try {
			// category becomes the event name, and event, label and value become its parameters.
			FirebaseAnalytics.getInstance(appContext).logEvent(category, bundle);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setUserId(String id) {
		try {
			// The id is logged as an event name with no parameters.
			FirebaseAnalytics.getInstance(appContext).logEvent(id, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResume(Context context) {
	}

	@Override
	public void trackEventWithParams(String event, Map<String, Object> params) {
	}
}
