package com.support.google.ads;

/** Events sent through SdkEnv.sendEvent. */
public final class SdkEvent {
    /** Opens the config's more-games link. */
    public static final int MORE_GAME = 1;
}
