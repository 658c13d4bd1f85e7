// Stand-in for the Facebook core SDK's logging behaviours (a stand-in, not the SDK itself).
package com.facebook;

public enum LoggingBehavior {
    APP_EVENTS
}
