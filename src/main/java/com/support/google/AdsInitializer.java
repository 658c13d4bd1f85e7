/*
 * Runs app start-up in a fixed order. SdkEnv and SdkConfig are set up before anything reads the
 * config. Modules named in the config, then the entries in SdkConfig.uploadMap, are initialized by
 * reflection, so a missing module class is skipped without stopping start-up. The app id is set
 * and trackers are initialized after the modules. A config sync then starts whose callbacks ignore
 * every outcome.
 */
package com.support.google;

import android.content.Context;

import com.android.common.SdkEnv;
import com.android.common.SdkLog;
import com.support.google.ads.AdMaster;
import com.support.google.tracker.TrackerManager;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Set;

public final class AdsInitializer {
    public static AdMaster instance;
    // the start-up sync's callback, set by AndroidSdk.onCreate
    public static ConfigSync.LoadCallback listener;

    public static void initialize(Context ctx) {
        initAdirect(ctx);
        SdkEnv.onCreate(ctx, "android", ".cache");
        SdkConfig.getInstance().init(ctx);
        initModules(ctx);
        initSupportModules(ctx);
        SdkEnv.setAppId(SdkConfig.getInstance().app_id);
        TrackerManager.getInstance().init(ctx);
        ConfigSync.getInstance().start(new ConfigSync.LoadCallback() {
            @Override
            public void onSuccess(String cfg) {
            }

            @Override
            public void onFailure(String error) {
            }

            @Override
            public void onUntouched(String original) {

            }
        });
    }

    public static void initAdirect(Context ctx) {
        try {
            Class<?> clazz = Class.forName("com.support.adirect.Init");
            Method method = clazz.getDeclaredMethod("init", Context.class);
            method.setAccessible(true);
            // Calls a static init(Context) with a null receiver; any failure, including a missing
            // class, is ignored.
            method.invoke(null, ctx);
        } catch (Exception ignored) {
        }
    }

    public static void initModules(Context ctx) {
        ArrayList<SdkConfig.Refer> refers = SdkConfig.getInstance().refers;
        if (refers.size() <= 0) {
            return;
        }

        for (SdkConfig.Refer refer : refers) {
            try {
                // For example, refer.name "dfp" resolves to com.support.dfp.Init, which needs a
                // static init(Context, SdkConfig.Refer).
                Class<?> clazz = Class.forName(String.format("com.support.%s.Init", refer.name));
                Method method = clazz.getDeclaredMethod("init", Context.class, SdkConfig.Refer.class);
                method.setAccessible(true);
                method.invoke(null, ctx, refer);
            } catch (Exception ignored) {
            }
        }
    }

    // Module states: 0 = not initialized yet, 1 = supported, 2 = unsupported or failed
    public static void initSupportModules(Context ctx) {
        Set<String> keys = SdkConfig.uploadMap.keySet();
        for (String key : keys) {
            try {
                // Only modules in state 0 are tried. A null value fails to unbox, which the catch
                // turns into state 2.
                if (SdkConfig.uploadMap.get(key) == 0) {
                    Class<?> clazz = Class.forName(String.format("com.support.%s.Init", key));
                    Method method = clazz.getDeclaredMethod("init", Context.class);
                    method.setAccessible(true);
                    Object result = method.invoke(null, ctx);
                    // Only an explicit false from init leaves the module at 0, so a later pass can
                    // retry it. A void, null or true result goes on to the support check.
                    if (result instanceof Boolean && !(Boolean) result) {
                        SdkLog.log("Init#require activity " + key);
                        SdkConfig.uploadMap.put(key, 0);
                    } else {
                        method = clazz.getDeclaredMethod("support");
                        method.setAccessible(true);
                        result = method.invoke(null);
                        // support must return Boolean true for state 1; any other result gives 2.
                        if (result instanceof Boolean && (Boolean) result) {
                            SdkConfig.uploadMap.put(key, 1);
                        } else {
                            SdkConfig.uploadMap.put(key, 2);
                        }
                    }
                }
            } catch (Exception | Error e) {
                SdkLog.log("Init#fails " + key + " : " + e.getLocalizedMessage());
                SdkConfig.uploadMap.put(key, 2);
            }
        }
    }
}
