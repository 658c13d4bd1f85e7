// Stand-in for the Facebook login SDK's login manager (a stand-in, not the SDK itself): a login
// starts FacebookActivity for a result, and that result sets the current token and profile. The
// callback-manager entries are m$1 and m$3, so this class holds no anonymous class.
package com.facebook.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.FacebookActivity;
import com.facebook.h;
import com.facebook.n;
import com.facebook.y;

import org.json.JSONObject;

import java.util.Map;

public final class m {
    private static m instance;
    /** Login behaviour: the login screen is an activity. */
    public final String a = "activity";
    /** Default audience of what the app posts. */
    public final String b_3 = "friends";
    /** Auth type: declined permissions are asked again. */
    public final String c = "rerequest";

    public static synchronized m a() {
        if (instance == null) {
            instance = new m();
        }
        return instance;
    }

    /** Whether a permission is a publish or manage one. */
    public static boolean a(String permission) {
        return permission != null && (permission.startsWith("publish") || permission.startsWith("manage"));
    }

    /** Starts activities for a result from an activity. */
    public static final class a_2 implements q {
        private final Activity activity;

        public a_2(Activity activity) {
            this.activity = activity;
        }

        @Override
        public Activity a() {
            return activity;
        }

        @Override
        public void a(Intent intent, int requestCode) {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /** Holds the login logger. */
    public static final class b {
        private static l logger;

        public static synchronized l a(Context context) {
            if (context != null && logger == null) {
                logger = new l(context.getApplicationContext(), n.k());
            }
            return logger;
        }
    }

    /** Starts the login activity for the request; false when it cannot be started. */
    public static boolean a(q starter, j.c request) {
        Intent intent = new Intent(starter.a(), FacebookActivity.class)
                .putExtra(FacebookActivity.EXTRA_PERMISSIONS, TextUtils.join(",", request.b_3));
        if (starter.a().getPackageManager().resolveActivity(intent, 0) == null) {
            return false;
        }
        starter.a(intent, j.a());
        return true;
    }

    /** Logs how a login ended. */
    public static void a(Context context, j.d.a_2 code, Map<String, String> extras, Exception error,
                         boolean reauthorize, j.c request) {
        l logger = b.a(context);
        if (logger != null) {
            Bundle parameters = l.a(request.e);
            parameters.putString("result", code.name());
            parameters.putBoolean("reauthorize", reauthorize);
            if (extras != null) {
                parameters.putString("extras", new JSONObject(extras).toString());
            }
            if (error != null) {
                parameters.putString("error", error.getMessage());
            }
            logger.a.b("fb_mobile_login_complete", parameters);
        }
    }

    /** Ends the login when false: the current token and profile are dropped. */
    public void a(boolean loggedIn) {
        if (!loggedIn) {
            com.facebook.a_2.a(null);
            y.a(null);
        }
    }

    /**
     * Takes the login activity's result: OK with a token logs the user in (current token and
     * profile), a cancel cancels, anything else fails. The callback may be null.
     */
    boolean onActivityResult(int resultCode, Intent data, h callback) {
        if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra(FacebookActivity.EXTRA_ACCESS_TOKEN)) {
            String userId = data.getStringExtra(FacebookActivity.EXTRA_USER_ID);
            com.facebook.a_2 token = new com.facebook.a_2(data.getStringExtra(FacebookActivity.EXTRA_ACCESS_TOKEN), userId,
                    data.getLongExtra(FacebookActivity.EXTRA_EXPIRES, 0));
            com.facebook.a_2.a(token);
            y.a(new y(userId, data.getStringExtra(FacebookActivity.EXTRA_NAME)));
            if (callback != null) {
                callback.a(token);
            }
        } else if (callback != null) {
            if (resultCode == Activity.RESULT_CANCELED) {
                callback.a();
            } else {
                callback.a(new com.facebook.j("Login result " + resultCode + " without an access token"));
            }
        }
        return true;
    }
}
