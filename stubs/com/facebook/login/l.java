// Stand-in for the Facebook login SDK's login logger (a stand-in, not the SDK itself): login steps
// are logged as app events (a).
package com.facebook.login;

import android.content.Context;
import android.os.Bundle;

import com.facebook.appevents.g;

public final class l {
    public final g a;
    /** Version of the installed Facebook app: none beside the stand-in. */
    public final String c = null;

    public l(Context context, String applicationId) {
        this.a = new g(context, applicationId);
    }

    /** The parameters every login event of one login carries. */
    public static Bundle a(String authId) {
        Bundle parameters = new Bundle();
        parameters.putString("auth_id", authId);
        parameters.putLong("timestamp", System.currentTimeMillis());
        return parameters;
    }
}
