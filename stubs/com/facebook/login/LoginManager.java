// Stand-in for the Facebook login SDK's login manager (a stand-in, not the SDK itself): a login
// starts FacebookActivity for a result, and that result sets the current token and profile.
package com.facebook.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.AccessToken;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.Profile;

import org.json.JSONObject;

import java.util.Map;

public final class LoginManager {
    private static LoginManager instance;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    /** Whether a permission is a publish or manage one. */
    public static boolean isPublishPermission(String permission) {
        return permission != null && (permission.startsWith("publish") || permission.startsWith("manage"));
    }

    /** Login behaviour: the login screen is an activity. */
    public String getLoginBehavior() {
        return "activity";
    }

    /** Default audience of what the app posts. */
    public String getDefaultAudience() {
        return "friends";
    }

    /** Auth type: declined permissions are asked again. */
    public String getAuthType() {
        return "rerequest";
    }

    /** Starts activities for a result from an activity. */
    public static final class ActivityStartActivityDelegate implements StartActivityDelegate {
        private final Activity activity;

        public ActivityStartActivityDelegate(Activity activity) {
            this.activity = activity;
        }

        @Override
        public Activity getActivityContext() {
            return activity;
        }

        @Override
        public void startActivityForResult(Intent intent, int requestCode) {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /** Holds the login logger. */
    public static final class LoginLoggerHolder {
        private static LoginLogger logger;

        public static synchronized LoginLogger getLogger(Context context) {
            if (context != null && logger == null) {
                logger = new LoginLogger(context.getApplicationContext(), FacebookSdk.getApplicationId());
            }
            return logger;
        }
    }

    /** Starts the login activity for the request; false when it cannot be started. */
    public boolean tryFacebookActivity(StartActivityDelegate starter, LoginClient.Request request) {
        Intent intent = new Intent(starter.getActivityContext(), FacebookActivity.class)
                .putExtra(FacebookActivity.EXTRA_PERMISSIONS, TextUtils.join(",", request.getPermissions()));
        if (starter.getActivityContext().getPackageManager().resolveActivity(intent, 0) == null) {
            return false;
        }
        starter.startActivityForResult(intent, LoginClient.getLoginRequestCode());
        return true;
    }

    /** Logs how a login ended. */
    public void logCompleteLogin(Context context, LoginClient.Result.Code code, Map<String, String> extras,
                                 Exception error, boolean reauthorize, LoginClient.Request request) {
        LoginLogger logger = LoginLoggerHolder.getLogger(context);
        if (logger != null) {
            Bundle parameters = LoginLogger.newAuthorizationLoggingBundle(request.getAuthId());
            parameters.putString("result", code.name());
            parameters.putBoolean("reauthorize", reauthorize);
            if (extras != null) {
                parameters.putString("extras", new JSONObject(extras).toString());
            }
            if (error != null) {
                parameters.putString("error", error.getMessage());
            }
            logger.logger.logEventImplicitly("fb_mobile_login_complete", parameters);
        }
    }

    /** Whether a login may be resumed without the login screen: the stand-in has no such login, so nothing is kept. */
    public void setExpressLoginStatus(boolean allowed) {
    }

    /** Takes the login activity's result when the app registered no callback. */
    public boolean onActivityResult(int resultCode, Intent data) {
        return onActivityResult(resultCode, data, null);
    }

    /**
     * Takes the login activity's result: OK with a token logs the user in (current token and
     * profile), a cancel cancels, anything else fails. The callback may be null.
     */
    public boolean onActivityResult(int resultCode, Intent data, FacebookCallback<LoginResult> callback) {
        if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra(FacebookActivity.EXTRA_ACCESS_TOKEN)) {
            String userId = data.getStringExtra(FacebookActivity.EXTRA_USER_ID);
            AccessToken token = new AccessToken(data.getStringExtra(FacebookActivity.EXTRA_ACCESS_TOKEN), userId,
                    data.getLongExtra(FacebookActivity.EXTRA_EXPIRES, 0));
            AccessToken.setCurrentAccessToken(token);
            Profile.setCurrentProfile(new Profile(userId, data.getStringExtra(FacebookActivity.EXTRA_NAME)));
            if (callback != null) {
                callback.onSuccess(new LoginResult(token));
            }
        } else if (callback != null) {
            if (resultCode == Activity.RESULT_CANCELED) {
                callback.onCancel();
            } else {
                callback.onError(new FacebookException("Login result " + resultCode + " without an access token"));
            }
        }
        return true;
    }
}
