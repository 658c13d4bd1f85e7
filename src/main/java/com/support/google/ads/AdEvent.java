package com.support.google.ads;

/** Sent with SdkEnv.sendEvent when a house-ad asset of an app is cached (type is its id list). */
public final class AdEvent {
    public static final int EVENT = 100;

    public final int type;
    public final int appId;

    public AdEvent(int type, int appId) {
        this.type = type;
        this.appId = appId;
    }

    @Override
    public String toString() {
        return "AdEvent " + type + " app " + appId;
    }
}
