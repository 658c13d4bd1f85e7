// Stand-in for the Facebook core SDK's short-named logging behaviours (a stand-in, not the SDK
// itself); n maps them onto LoggingBehavior.
package com.facebook;

public enum x {
    APP_EVENTS
}
