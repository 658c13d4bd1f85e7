package com.support.alive;

import android.app.Service;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.IBinder;

/**
 * The keep-alive module's own service: restarted with its last intent, and in music mode it
 * plays silence in a loop.
 */
public class AliveService extends Service {
    static final String EXTRA_MUSIC = "music";
    private static final int SAMPLE_RATE = 8000;

    AudioTrack player;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getBooleanExtra(EXTRA_MUSIC, false) && player == null) {
            playSilence();
        }
        return START_REDELIVER_INTENT;
    }

    private void playSilence() {
        // One second of 16-bit mono zeros, looped without end.
        byte[] silence = new byte[SAMPLE_RATE * 2];
        player = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT, silence.length, AudioTrack.MODE_STATIC);
        player.write(silence, 0, silence.length);
        player.setLoopPoints(0, SAMPLE_RATE, -1);
        player.play();
    }

    @Override
    public void onDestroy() {
        if (player != null) {
            player.release();
            player = null;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
