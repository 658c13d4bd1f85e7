/*
 * Sends game analytics to the UMeng SDK, forwarding each game call to the matching UMGameAgent
 * method, most of them with a warning-level log line. initialize must run first: it stores the
 * application context that the event methods pass on, and it starts the SDK only when context,
 * data and key are all non-null. The timing, user id and parameter-map event methods are empty, so
 * only game calls and lifecycle hooks produce data.
 */
package com.support.umeng;

import android.content.Context;
import android.util.Log;

import com.android.common.SdkLog;
import com.support.google.SdkConfig;
import com.support.google.tracker.GameTracker;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

import java.util.Map;

public final class Tracker implements GameTracker {
	/**
	 * Holds the application context, not the activity; it is set whenever context and data are
	 * non-null, even if the key is missing.
	 */
	private Context appContext;

	@Override
	public final void initialize(Context context, SdkConfig.Analyse data) {
		if (context != null && (data != null)) {
			appContext = context.getApplicationContext();
			String id = data.key;
			// A null key only logs an error and the SDK is not started, but appContext is already
			// set, so later event calls still go to UMGameAgent.
			if (id == null) {
				Log.e("UMengClient", "The UMeng security key must not be null!");
			} else {
				UMGameAgent.setDebugMode(true);

				SdkLog.log("Tracker#um create GP type game k " + id);
				// Comparing the two fixed strings is always false, so the game scenario type is
				// chosen; the channel is fixed to "GP".
				MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(context, id, "GP",
						"game".equals("app") ? MobclickAgent.EScenarioType.E_UM_NORMAL
						: MobclickAgent.EScenarioType.E_UM_GAME));
				// 设置session时长模式
				MobclickAgent.setSessionContinueMillis(200000);
				// 除通过调用MobclickAgent.onResume()和MobclickAgent.onPause()来记录单个Activity页面的时长，还可以通过
				// openActivityDurationTrack 函数禁止默认的页面统计方式，这样将不会再自动统计Activity
				MobclickAgent.openActivityDurationTrack(false);

				UMGameAgent.init(context);
				// 设置是否验证本地设备时间的可靠性
				UMGameAgent.setCheckDevice(false);
			}
		} else {
			Log.e("UMengClient", "The context or data in UMengClient create method must not be null!");
		}
	}

	@Override
	public final void trackTiming(String event, String type, String key, long value) {}

	@Override
	public final void setUserId(String userId) {}

	@Override
	public final void onResume(Context ctx) {
		// TrackerManager.onResume calls this for the umeng field; onPause and onKillProcess are
		// not called from TrackerManager and must be called by the host.
		UMGameAgent.onResume(ctx);
	}

	@Override
	public final void trackEventWithParams(String event, Map<String, Object> values) {}

	@Override
	public final void onPause(Context ctx) {
		UMGameAgent.onPause(ctx);
	}

	@Override
	public final void onKillProcess(Context ctx) {
		UMGameAgent.onKillProcess(ctx);
	}

	@Override
	public final void setPlayerLevel(int level) {
		Log.w("UMengClient", "setPlayerLevel = " + level);
		UMGameAgent.setPlayerLevel(level);
	}

	@Override
	public final void logEvent(String event) {
		Log.w("UMengClient", "onEvent = " + event);
		// This uses the stored appContext, which is still null if initialize has not stored it.
		UMGameAgent.onEvent(appContext, event);
	}

	@Override
	public final void trackEventLabel(String event, String label) {
		Log.w("UMengClient", "onEvent = " + event + ", label = " + label);
		UMGameAgent.onEvent(appContext, event, label);
	}

	@Override
	public final void trackEventMap(String event, Map<String, String> map) {
		UMGameAgent.onEvent(appContext, event, map);
	}

	@Override
	public final void trackEventValue(String event, Map<String, String> attributes, int duration) {
		// The int named duration goes to onEventValue as the event's numeric value.
		UMGameAgent.onEventValue(appContext, event, attributes, duration);
	}

	@Override
	public final void onPageStart(String name) {
		Log.w("UMengClient", "onPageStart = " + name);
		UMGameAgent.onPageStart(name);
	}

	@Override
	public final void onPageEnd(String name) {
		Log.w("UMengClient", "onPageEnd = " + name);
		UMGameAgent.onPageEnd(name);
	}

	@Override
	public final void startLevel(String level) {
		Log.w("UMengClient", "startLevel = " + level);
		UMGameAgent.startLevel(level);
	}

	@Override
	public final void failLevel(String level) {
		Log.w("UMengClient", "failLevel = " + level);
		UMGameAgent.failLevel(level);
	}

	@Override
	public final void finishLevel(String level) {
		Log.w("UMengClient", "finishLevel = " + level);
		UMGameAgent.finishLevel(level);
	}

	@Override
	public final void trackPay(double cash, String pid, int count, double value) {
		Log.w("UMengClient", "pay = " + cash + ", item = " + pid + ", number = " + count);
		// value is passed as the fourth argument, and the final argument is always the constant 1.
		UMGameAgent.pay(cash, pid, count, value, 1);
	}

	@Override
	public final void trackBuy(String item, int amount, double price) {
		Log.w("UMengClient", "buy = " + item + ", number = " + amount);
		UMGameAgent.buy(item, amount, price);
	}

	@Override
	public final void trackUse(String item, int amount, double price) {
		Log.w("UMengClient", "use = " + item + ", number = " + amount);
		UMGameAgent.use(item, amount, price);
	}

	@Override
	public final void trackBonus(String item, int amount, double price, int trigger) {
		Log.w("UMengClient", "bonus = " + item + ", number = " + amount + ", trigger = " + trigger);
		// trigger is passed through to the SDK unchanged.
		UMGameAgent.bonus(item, amount, price, trigger);
	}
}
