package com.support.google;

import android.content.Context;

/**
 * Keep-alive module contract; AndroidSdk loads com.support.alive.Alive by name as this type.
 */
public interface AliveProvider {
    void start(Context context, Class<?> serviceClass);

    void start(Context context);

    void startWithMusic(Context context);
}
