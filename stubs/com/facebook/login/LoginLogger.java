// Stand-in for the Facebook login SDK's login logger (a stand-in, not the SDK itself): login steps
// are logged as app events.
package com.facebook.login;

import android.content.Context;
import android.os.Bundle;

import com.facebook.appevents.InternalAppEventsLogger;

public final class LoginLogger {
    public final InternalAppEventsLogger logger;
    /** Version of the installed Facebook app: none beside the stand-in. */
    public final String facebookVersion = null;

    public LoginLogger(Context context, String applicationId) {
        this.logger = new InternalAppEventsLogger(context, applicationId);
    }

    /** The parameters every login event of one login carries. */
    public static Bundle newAuthorizationLoggingBundle(String authId) {
        Bundle parameters = new Bundle();
        parameters.putString("auth_id", authId);
        parameters.putLong("timestamp", System.currentTimeMillis());
        return parameters;
    }
}
