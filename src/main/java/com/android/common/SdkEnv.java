/*
 * Holds one shared SdkEnv whose public fields are filled from a context by onCreate and refreshed
 * by each onResume, along with a weakly held reference to the latest activity. The static helpers
 * read those fields, so onCreate or onResume must run before them. Intent helpers start from the
 * front activity when one is alive and otherwise from the application context. post, postDelay,
 * remove and toast all go through a lazily made handler on the main looper.
 */
package com.android.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.support.google.SdkConfig;
import com.support.google.ads.SdkEvent;

import java.lang.ref.WeakReference;
import java.security.MessageDigest;
import java.util.Locale;
import java.util.UUID;

/**
 * The SDK's environment: device and app facts, the activity in front, a main-looper handler and
 * the small utilities that start intents.
 */
public final class SdkEnv {
    public Context context;
    public int screenWidth;
    public int screenHeight;
    public String language;
    public String country;
    public int versionCode;
    public String versionName;
    public String packageName;

    private static final SdkEnv env = new SdkEnv();
    /**
     * Starts as an empty reference, so getActivity returns null rather than throwing before any
     * activity is recorded. Being weak, it never keeps a closed activity alive.
     */
    private static WeakReference<Activity> activityRef = new WeakReference<>(null);
    private static Handler handler;
    /**
     * Set by setAppId and read only when events are logged.
     */
    private static int appId;
    // name of the folder inside the app's files dir that SdkCache keeps its files in
    static String cacheDirName = ".cache";

    public static void onCreate(Context context, String platform, String cacheDirName) {
        // SdkCache builds its folder path from this name on every file lookup, so changing it
        // later changes where entries are looked for.
        SdkEnv.cacheDirName = cacheDirName;
        SdkLog.log("SdkEnv#create " + platform);
        fill(context);
    }

    /** Records the activity now in front (held weakly) and refreshes the device facts. */
    public static void onResume(Activity activity) {
        fill(activity);
    }

    private static void fill(Context context) {
        // Only an activity is recorded; onCreate with an application context leaves the previously
        // recorded activity in place.
        if (context instanceof Activity) {
            activityRef = new WeakReference<>((Activity) context);
        }
        Context app = context.getApplicationContext();
        // The application context is preferred so the shared fields do not hold an activity; the
        // given context is the fallback when there is none.
        env.context = app != null ? app : context;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        env.screenWidth = metrics.widthPixels;
        env.screenHeight = metrics.heightPixels;
        Locale locale = context.getResources().getConfiguration().locale;
        env.language = locale.getLanguage();
        env.country = locale.getCountry();
        env.packageName = context.getPackageName();
        // A lookup failure is printed and leaves the previous version fields as they were.
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(env.packageName, 0);
            env.versionCode = info.versionCode;
            env.versionName = info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static SdkEnv env() {
        return env;
    }

    public static Context context() {
        return env.context;
    }

    /** The activity now in front, or null. */
    public static Activity getActivity() {
        return activityRef.get();
    }

    public static void setAppId(int id) {
        appId = id;
    }

    private static synchronized Handler handler() {
        // The handler is rebuilt whenever the cached one's looper is not the current main looper.
        // The method is synchronized, so concurrent first calls share one handler.
        if (handler == null || handler.getLooper() != Looper.getMainLooper()) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    public static void post(Runnable r) {
        handler().post(r);
    }

    public static void postDelay(Runnable r, long ms) {
        handler().postDelayed(r, ms);
    }

    public static void remove(Runnable r) {
        handler().removeCallbacks(r);
    }

    public static void sendEvent(int event) {
        sendEvent(event, null);
    }

    /** MORE_GAME opens the config's more-games link; other events are only logged. */
    public static void sendEvent(int event, Object data) {
        SdkLog.log("SdkEnv#event " + event + " " + data + " app " + appId);
        // A null moreLink means the config has no more-games link, and the event is then only
        // logged.
        if (event == SdkEvent.MORE_GAME && SdkConfig.getInstance().moreLink != null) {
            openBrowser(SdkConfig.getInstance().moreLink.url);
        }
    }

    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking gives 0..255, so each byte becomes two lowercase hex digits: byte -1
                // becomes "ff", and a digest becomes 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // Java requires every platform to provide MD5 and UTF-8, so this path is not expected
            // in practice.
            throw new RuntimeException(e);
        }
    }

    public static int fixDp(int dp) {
        // Adding 0.5 rounds to the nearest pixel: 3 dp at density 1.5 is 4.5 + 0.5 = 5 pixels.
        return (int) (dp * env.context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** One random id, made on first use and kept for the install. */
    public static synchronized String getUUID() {
        // Synchronized, so two first callers cannot each store a different id.
        SharedPreferences prefs = env.context.getSharedPreferences("sdk_env", Context.MODE_PRIVATE);
        String id = prefs.getString("uuid", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("uuid", id).apply();
        }
        return id;
    }

    private static void start(Intent intent) {
        Activity activity = getActivity();
        Context c = activity != null ? activity : env.context;
        // With no live activity the application context is used, and it needs
        // FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (!(c instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            c.startActivity(intent);
        } catch (Exception e) {
            // An intent that nothing can handle is logged instead of being thrown to the caller.
            SdkLog.log("SdkEnv#no activity for " + intent);
        }
    }

    public static void openBrowser(String url) {
        start(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void openPlayStore(String pkg, String referral) {
        String url = "market://details?id=" + pkg;
        if (referral != null) {
            // The referral is percent-encoded, so "a b" is sent as referrer=a%20b.
            url += "&referrer=" + Uri.encode(referral);
        }
        openBrowser(url);
    }

    public static void share(String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        start(intent);
    }

    public static void support(String subject, String message) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, message);
        start(intent);
    }

    /** Opens this app's own store page. */
    public static void rateUs() {
        openPlayStore(env.packageName, null);
    }

    public static void toast(final String msg) {
        // Posted to the main looper so toast works from any thread.
        post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(env.context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) env.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network gives null and counts as not connected.
        return info != null && info.isConnected();
    }
}
