/*
 * Extends the base tracker with game analytics: player level; plain, labelled, mapped and valued
 * events; page and level start and end; pay, buy, bonus and use item records; and pause and
 * process-kill hooks. onResume is declared again here with the same signature.
 */
package com.support.google.tracker;

import android.content.Context;

import java.util.Map;

public interface GameTracker extends BaseTracker {
	void setPlayerLevel(int level);

	@Override
	void onResume(Context context);

	void logEvent(String name);

	void trackEventLabel(String id, String label);

	void trackEventMap(String id, Map<String, String> map);

	void trackEventValue(String id, Map<String, String> map, int value);

	void onPageStart(String name);

	void onPageEnd(String name);

	void startLevel(String name);

	void failLevel(String name);

	void finishLevel(String name);

	void trackPay(double cash, String item, int amount, double price);

	void trackBuy(String item, int amount, double price);

	void trackBonus(String item, int amount, double price, int trigger);

	void trackUse(String item, int count, double price);

	void onPause(Context ctx);

	void onKillProcess(Context ctx);

}
