// Stand-in for the Facebook SDK's internal app-events logger (a stand-in, not the SDK itself):
// events go through AppEventsLogger.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;

public final class InternalAppEventsLogger {
    private final AppEventsLogger logger;

    public InternalAppEventsLogger(Context context, String applicationId) {
        logger = AppEventsLogger.newLogger(context, applicationId);
    }

    public void logEventImplicitly(String eventName, Bundle parameters) {
        logger.logEvent(eventName, parameters);
    }
}
