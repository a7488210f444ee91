// Stand-in for ExoPlayer 2 (SimpleExoPlayer): renders nothing; keeps the playback state and clock,
// checks on prepare that the media source can be opened (off the calling thread), and tells the
// listeners of every state change on the thread that created it.
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.TrackSelector;

import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleExoPlayer implements Player {
    private final Handler handler;
    private final CopyOnWriteArrayList<EventListener> listeners = new CopyOnWriteArrayList<>();
    private final TrackSelector trackSelector;
    private MediaSource source;
    /**
     * The stub never reaches STATE_ENDED, since nothing plays through to an end, whereas ExoPlayer
     * enters it when the media finishes.
     */
    private int state = STATE_IDLE;
    private boolean playWhenReady, released;
    private long positionMs, clockStartMs;

    SimpleExoPlayer(TrackSelector trackSelector) {
        this.trackSelector = trackSelector;
        Looper looper = Looper.myLooper();
        handler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    public TrackSelector getTrackSelector() {
        return trackSelector;
    }

    /** Goes to BUFFERING, then READY once the source opens, or back to IDLE with an error. */
    public void prepare(final MediaSource mediaSource) {
        if (released) return;
        source = mediaSource;
        positionMs = 0;
        setState(STATE_BUFFERING);
        new Thread(() -> {
            ExoPlaybackException error = null;
            try {
                mediaSource.checkOpens();
            } catch (Exception e) {
                error = new ExoPlaybackException(e);
            }
            final ExoPlaybackException failure = error;
            handler.post(() -> {
                if (source != mediaSource || released) return;
                if (failure == null) {
                    setState(STATE_READY);
                } else {
                    source = null;
                    for (EventListener l : listeners) l.onPlayerError(failure);
                    setState(STATE_IDLE);
                }
            });
        }, "SimpleExoPlayer-prepare").start();
    }

    private boolean clockRunning() {
        return playWhenReady && state == STATE_READY;
    }

    private void setState(int newState) {
        positionMs = getCurrentPosition();
        state = newState;
        clockStartMs = SystemClock.elapsedRealtime();
        for (EventListener l : listeners) l.onPlayerStateChanged(playWhenReady, state);
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) return;
        positionMs = getCurrentPosition();
        clockStartMs = SystemClock.elapsedRealtime();
        this.playWhenReady = playWhenReady;
        for (EventListener l : listeners) l.onPlayerStateChanged(playWhenReady, state);
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public int getPlaybackState() {
        return state;
    }

    @Override
    public void seekTo(long positionMs) {
        // This moves only the position and clock and calls no listener, unlike ExoPlayer, which
        // reports a seek to its listeners as a position discontinuity.
        this.positionMs = Math.max(0, positionMs);
        clockStartMs = SystemClock.elapsedRealtime();
    }

    @Override
    public long getCurrentPosition() {
        return positionMs + (clockRunning() ? SystemClock.elapsedRealtime() - clockStartMs : 0);
    }

    /** Nothing is decoded, so the length is never known. */
    @Override
    public long getDuration() {
        // ExoPlayer reports the media's length in milliseconds once it is known, but this stub
        // always returns C.TIME_UNSET.
        return C.TIME_UNSET;
    }

    @Override
    public void stop() {
        source = null;
        if (state != STATE_IDLE) setState(STATE_IDLE);
    }

    @Override
    public void release() {
        stop();
        released = true;
        listeners.clear();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void addListener(EventListener listener) {
        listeners.addIfAbsent(listener);
    }

    @Override
    public void removeListener(EventListener listener) {
        listeners.remove(listener);
    }
}
