/*
 * Checks the keep-alive calls of AndroidSdk by reading the next service intent the application
 * recorded. keepAlive starts the service class it is given. keepAliveWithMusic starts
 * AliveService, which the test then builds and drives through onStartCommand to check the value it
 * returns and whether it plays audio.
 */
package com.support.alive;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.media.AudioTrack;
import android.os.IBinder;

import com.android.client.AndroidSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Keep-alive as a game calls it: the module is loaded by name and starts the service asked for.
 */
@RunWith(RobolectricTestRunner.class)
public class AliveTest {

    /**
     * Exists only as a Service class, so that starting it is recorded.
     */
    public static class GameService extends Service {
        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void keepAliveStartsTheGameService() {
        AndroidSdk.keepAlive(app, GameService.class);

        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(GameService.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void keepAliveWithoutMusicStartsTheModuleServiceRedelivered() {
        AndroidSdk.keepAliveWithMusic(app, false);

        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(AliveService.class.getName(), started.getComponent().getClassName());
        AliveService service = Robolectric.buildService(AliveService.class, started).create().get();
        // START_REDELIVER_INTENT makes the system restart a killed service with its last intent;
        // with music off, no player is created.
        assertEquals(Service.START_REDELIVER_INTENT, service.onStartCommand(started, 0, 1));
        assertNull(service.player);
    }

    @Test
    public void keepAliveWithMusicPlaysInALoop() {
        AndroidSdk.keepAliveWithMusic(app, true);

        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(AliveService.class.getName(), started.getComponent().getClassName());
        // startCommand runs onStartCommand with the started intent; with music on, this creates
        // the player and starts it playing.
        AliveService service = Robolectric.buildService(AliveService.class, started).create().startCommand(0, 1).get();
        assertEquals(AudioTrack.PLAYSTATE_PLAYING, service.player.getPlayState());
    }
}
