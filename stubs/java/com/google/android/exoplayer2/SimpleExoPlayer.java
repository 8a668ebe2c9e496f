// Stand-in for ExoPlayer r2.4 SimpleExoPlayer: takes a media source and reports its state; decodes nothing.
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.source.MediaSource;

import java.util.concurrent.CopyOnWriteArraySet;

public class SimpleExoPlayer implements ExoPlayer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final CopyOnWriteArraySet<ExoPlayer.EventListener> listeners = new CopyOnWriteArraySet<>();
    private MediaSource mediaSource;
    private int state = STATE_IDLE;
    private boolean playWhenReady;
    private int windowIndex;
    private long positionMs;

    SimpleExoPlayer() {
    }

    public void addListener(ExoPlayer.EventListener listener) {
        listeners.add(listener);
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady != playWhenReady) {
            this.playWhenReady = playWhenReady;
            report();
        }
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public void seekTo(int windowIndex, long positionMs) {
        this.windowIndex = windowIndex;
        this.positionMs = positionMs;
    }

    public void prepare(MediaSource mediaSource, boolean resetPosition, boolean resetState) {
        this.mediaSource = mediaSource;
        if (resetPosition) {
            windowIndex = 0;
            positionMs = 0;
        }
        // This goes straight to READY, whereas ExoPlayer buffers first and later reaches ENDED,
        // which never comes here.
        state = STATE_READY;
        report();
    }

    public void release() {
        mediaSource = null;
        state = STATE_IDLE;
        listeners.clear();
    }

    public int getCurrentWindowIndex() {
        return windowIndex;
    }

    public boolean isCurrentWindowSeekable() {
        return mediaSource != null;
    }

    public long getCurrentPosition() {
        // The position never advances during playback; only seekTo or a resetting prepare changes
        // it.
        return positionMs;
    }

    private void report() {
        final boolean ready = playWhenReady;
        final int s = state;
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (ExoPlayer.EventListener l : listeners) {
                    l.onPlayerStateChanged(ready, s);
                }
            }
        });
    }
}
