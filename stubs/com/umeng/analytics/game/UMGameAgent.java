// Stand-in for the Umeng game analytics agent (not the vendor's code): each call is written to
// logcat with its values.
package com.umeng.analytics.game;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class UMGameAgent {
    private static final String TAG = "UMGameAgent";

    private static void record(String call) {
        Log.i(TAG, call);
    }

    public static void setDebugMode(boolean debug) {
        record("setDebugMode " + debug);
    }

    public static void init(Context context) {
        record("init");
    }

    public static void setCheckDevice(boolean check) {
        record("setCheckDevice " + check);
    }

    /**
     * Only logged; Umeng pairs onResume with onPause to time sessions, and nothing here does.
     */
    public static void onResume(Context context) {
        record("onResume");
    }

    public static void onPause(Context context) {
        record("onPause");
    }

    /**
     * Umeng saves pending statistics before the process is killed; this stub stores nothing.
     */
    public static void onKillProcess(Context context) {
        record("onKillProcess");
    }

    public static void setPlayerLevel(int level) {
        record("setPlayerLevel " + level);
    }

    public static void onEvent(Context context, String id) {
        record("onEvent " + id);
    }

    public static void onEvent(Context context, String id, String label) {
        record("onEvent " + id + " " + label);
    }

    public static void onEvent(Context context, String id, Map<String, String> map) {
        record("onEvent " + id + " " + map);
    }

    public static void onEventValue(Context context, String id, Map<String, String> map, int value) {
        record("onEventValue " + id + " " + map + " " + value);
    }

    public static void onPageStart(String name) {
        record("onPageStart " + name);
    }

    public static void onPageEnd(String name) {
        record("onPageEnd " + name);
    }

    /**
     * No level timing is kept; Umeng measures the time from startLevel to finishLevel or
     * failLevel.
     */
    public static void startLevel(String level) {
        record("startLevel " + level);
    }

    public static void failLevel(String level) {
        record("failLevel " + level);
    }

    public static void finishLevel(String level) {
        record("finishLevel " + level);
    }

    public static void pay(double cash, String item, int amount, double price, int source) {
        record("pay " + cash + " " + item + " " + amount + " " + price + " " + source);
    }

    public static void buy(String item, int amount, double price) {
        record("buy " + item + " " + amount + " " + price);
    }

    public static void use(String item, int amount, double price) {
        record("use " + item + " " + amount + " " + price);
    }

    public static void bonus(String item, int amount, double price, int trigger) {
        record("bonus " + item + " " + amount + " " + price + " " + trigger);
    }
}
