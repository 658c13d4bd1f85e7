/*
 * Forwards analytics events to the Facebook app events logger. initialize turns on automatic event
 * logging, adds debug logging when SdkLog.debug() is set, and starts the SDK. The logger is
 * created in the init callback with settings.id as its application id. Each tracking method builds
 * a Bundle, hands it to the logger and prints any exception instead of throwing it. onResume does
 * nothing.
 */
package com.support.facebook;

import android.content.Context;
import android.os.Bundle;

import com.android.common.SdkLog;
import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.facebook.appevents.AppEventsLogger;
import com.support.google.SdkConfig;
import com.support.google.tracker.EventTracker;

import java.util.Map;

/**
 * analytics is set only inside the SDK init callback. Until then, every call hits a null logger,
 * and each tracking method catches and prints that.
 */
public class Tracker implements EventTracker {
	private AppEventsLogger analytics;

	@Override
	public void initialize(final Context context, SdkConfig.Analyse settings) {
		FacebookSdk.setAutoLogAppEventsEnabled(true);

		if (SdkLog.debug()) {
			FacebookSdk.setIsDebugEnabled(true);
			FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
		}

		FacebookSdk.sdkInitialize(context, new FacebookSdk.InitializeCallback() {
			@Override
			public void onInitialized() {
				SdkLog.log("Tracker#fb inited");
				analytics = AppEventsLogger.newLogger(context, settings.id);
			}
		});
	}

	@Override
	public void trackTiming(String category, String event, String label, long value) {
		Bundle bundle = new Bundle();
		bundle.putString("action", event);
		bundle.putString("label", label);
		bundle.putLong("value", value);
		try {
			// value goes both into the bundle and as the logger's value to sum.
			analytics.logEvent(category, value, bundle);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setUserId(String id) {
		try {
			// The id is logged as an event name with no parameters; it is not set as a user
			// property.
			analytics.logEvent(id, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResume(Context context) {
	}

	@Override
	public void trackEventWithParams(String category, Map<String, Object> params) {
		Bundle bundle = new Bundle();
		// Stays 0.0 unless a numeric entry is keyed "value". For example, {"value": 5 (Integer),
		// "item": "x"} gives a bundle with int 5 and string "x", and a value to sum of 5.0.
		double value = 0.0d;
		// params must not be null, because this loop runs outside the try block.
		for (Map.Entry<String, Object> entry : params.entrySet()) {
			Object object = entry.getValue();
			if (object instanceof String) {
				bundle.putString(entry.getKey(), (String) object);
			} else if (object instanceof Integer) {
				bundle.putInt(entry.getKey(), (Integer) object);
				if (entry.getKey().equals("value"))
					value = (double) (Integer) object;
			} else if (object instanceof Long) {
				bundle.putLong(entry.getKey(), (Long) object);
				if (entry.getKey().equals("value"))
					value = (double) (Long) object;
			} else if (object instanceof Double) {
				bundle.putDouble(entry.getKey(), (Double) object);
				if (entry.getKey().equals("value"))
					value = (Double) object;
			} else if (object instanceof Float) {
				bundle.putFloat(entry.getKey(), (Float) object);
				if (entry.getKey().equals("value"))
					value = (double) (Float) object;
			} else {
				// Any other type, including a null value or a Boolean, is logged and left out of
				// the bundle.
				SdkLog.log("Error: unsupported event: " + category + " with data " + entry.getKey() + " : " + object);
			}
		}
		try {
			analytics.logEvent(category, value, bundle);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	@Deprecated
	public void trackEventWithCategory(String productId, String price, String currency) {
		Bundle bundle = new Bundle();
		bundle.putString("fb_currency", currency);
		bundle.putInt("fb_num_items", 1);
		bundle.putString("fb_content_id", productId);
		// The price is spliced in without quotes, so it must already be a numeric literal; for
		// example, "1.99" gives {"item_price":1.99}.
		bundle.putString("fb_content", "{\"item_price\":" + price + "}");
		try {
			analytics.logEvent("fb_mobile_purchase", bundle);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
