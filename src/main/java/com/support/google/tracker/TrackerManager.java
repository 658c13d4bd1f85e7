/*
 * Builds analytics backends by reflection from the SdkConfig analyse entries and routes calls to
 * them through one shared instance. Each entry's api name picks both the class to load and the
 * field that stores it, so init must run before trackEvent or onResume, which skip null fields.
 * trackEvent reaches only the ga/firebase, facebook and appsflyer fields; onResume reaches only
 * the umeng and fallback fields.
 */
package com.support.google.tracker;

import android.content.Context;
import android.support.annotation.NonNull;

import com.support.google.SdkConfig;

public final class TrackerManager {
	private static final TrackerManager instance = new TrackerManager();

	public BaseTracker gaTracker;
	public GameTracker umengTracker;
	public EventTracker facebookTracker;
	public EventTracker appsflyerTracker;
	public boolean trackAd;
	private BaseTracker fallbackTracker;
	private boolean initialized;

	public static TrackerManager getInstance() {
		return instance;
	}

	public final void init(Context context) {
		if (!initialized) {
			for (SdkConfig.Analyse analyse : SdkConfig.getInstance().mAnalyse) {
				try {
					// Any failure, including a class of the wrong type for its field, is caught
					// below and leaves that field unchanged.
					BaseTracker tracker = createTracker(context, analyse);

					// A later entry with the same api replaces an earlier one, and every name not
					// listed here shares the single fallback field.
					switch (analyse.api) {
						case "umeng":
							umengTracker = (GameTracker) tracker;
							break;

						case "ga":
						case "firebase":
							gaTracker = tracker;
							// The "ga" or "firebase" entry's trackAd flag also sets the manager's.
							trackAd = analyse.trackAd;
							break;

						case "facebook":
							facebookTracker = (EventTracker) tracker;
							break;

						case "appsflyer":
							appsflyerTracker = (EventTracker) tracker;
							break;

						default:
							fallbackTracker = tracker;
							break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// This is set even if every entry failed, so a second init call does nothing.
			initialized = true;
		}
	}

	@NonNull
	private static BaseTracker createTracker(Context context, SdkConfig.Analyse analyse) throws ClassNotFoundException,
			InstantiationException, IllegalAccessException {
		// For api "umeng" this loads com.support.umeng.Tracker; newInstance needs a public
		// no-argument constructor, and initialize runs before the tracker is returned.
		Class<? extends BaseTracker> clazz = Class.forName(String.format("com.support.%s.Tracker", analyse.api))
				.asSubclass(BaseTracker.class);
		BaseTracker tracker = clazz.newInstance();
		tracker.initialize(context, analyse);
		return tracker;
	}

	public final void trackEvent(String event, String type, String key, int value) {
		if (gaTracker != null) {
			gaTracker.trackTiming(event, type, key, value);
		}
		if (facebookTracker != null) {
			facebookTracker.trackTiming(event, type, key, value);
		}
		if (appsflyerTracker != null) {
			appsflyerTracker.trackTiming(event, type, key, value);
		}
	}

	public final void onResume(Context context) {
		if (umengTracker != null) {
			umengTracker.onResume(context);
		}
		if (fallbackTracker != null) {
			fallbackTracker.onResume(context);
		}
	}
}
