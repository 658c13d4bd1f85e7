package com.support.alive;

import android.content.Context;
import android.content.Intent;

import com.support.google.AliveProvider;

/**
 * Keep-alive module: starts a service, which keeps itself running, so the process stays alive.
 */
public class Alive implements AliveProvider {

    @Override
    public void start(Context context, Class<?> serviceClass) {
        context.startService(new Intent(context, serviceClass));
    }

    @Override
    public void start(Context context) {
        start(context, AliveService.class);
    }

    /**
     * Same as start(context), with the module's service playing silence in a loop.
     */
    @Override
    public void startWithMusic(Context context) {
        context.startService(new Intent(context, AliveService.class).putExtra(AliveService.EXTRA_MUSIC, true));
    }
}
