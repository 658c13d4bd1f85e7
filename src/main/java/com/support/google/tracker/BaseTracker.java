/*
 * Common contract for every analytics backend: it is configured from one SdkConfig.Analyse entry,
 * then receives timings, a user id, resume events and named events with parameters.
 */
package com.support.google.tracker;

import android.content.Context;

import com.support.google.SdkConfig;

import java.util.Map;

public interface BaseTracker {
	void initialize(Context context, SdkConfig.Analyse data);

	void trackTiming(String category, String action, String label, long value);

	void setUserId(String id);

	void onResume(Context context);

	void trackEventWithParams(String name, Map<String, Object> params);
}
