// Stand-in for the app maker's media library (ExoAudioPlayer): an audio player that hands playback
// to Android's MediaPlayer and reports preparation and progress.
package com.geekapps.geekmedia.audio;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.geekapps.geekmedia.OnPreparedListener;
import com.geekapps.geekmedia.OnProgressChangeListener;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Holds one MediaPlayer at a time. play releases the previous one through stop and prepares the
 * new source asynchronously. Once prepared, it starts playback, fires and clears the pending
 * prepared listeners, and polls the position every 200 ms on the main looper while playing.
 * Prepared and completion callbacks from a player that has since been replaced are ignored, and
 * completion reports the stored duration.
 */
public class ExoAudioPlayer {
    private static final long PROGRESS_INTERVAL_MS = 200;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<OnPreparedListener> preparedListeners = new ArrayList<>();
    private final List<OnProgressChangeListener> progressListeners = new ArrayList<>();
    private MediaPlayer mediaPlayer;
    private boolean prepared;
    private int duration;

    private final Runnable progressTick = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
                notifyProgress(mediaPlayer.getCurrentPosition());
                handler.postDelayed(this, PROGRESS_INTERVAL_MS);
            }
        }
    };

    private ExoAudioPlayer(Context context) {
        this.context = context;
    }

    /** A new player; each plays one source at a time and holds a MediaPlayer only while playing. */
    public static ExoAudioPlayer from(Context context) {
        Context app = context.getApplicationContext();
        return new ExoAudioPlayer(app != null ? app : context);
    }

    /** Stops whatever plays and starts the given source (URL or URI) once prepared. */
    public void play(String source) {
        stop();
        if (source == null) return;
        MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        player.setAudioAttributes(new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).setUsage(AudioAttributes.USAGE_MEDIA).build());
        player.setOnPreparedListener(mp -> {
            if (mediaPlayer != mp) return;
            prepared = true;
            duration = mp.getDuration();
            mp.start();
            List<OnPreparedListener> once = new ArrayList<>(preparedListeners);
            preparedListeners.clear();
            for (OnPreparedListener l : once) l.onPrepared();
            handler.post(progressTick);
        });
        player.setOnCompletionListener(mp -> {
            if (mediaPlayer != mp) return;
            handler.removeCallbacks(progressTick);
            notifyProgress(duration);
        });
        player.setOnErrorListener((mp, what, extra) -> {
            Timber.e("audio error %d/%d for %s", what, extra, source);
            if (mediaPlayer == mp) stop();
            return true;
        });
        try {
            player.setDataSource(context, Uri.parse(source));
            player.prepareAsync();
        } catch (Exception e) {
            Timber.e(e, "cannot play %s", source);
            stop();
        }
    }

    public void stop() {
        handler.removeCallbacks(progressTick);
        MediaPlayer player = mediaPlayer;
        mediaPlayer = null;
        prepared = false;
        duration = 0;
        if (player != null) player.release();
    }

    public boolean isPlaying() {
        return mediaPlayer != null && prepared && mediaPlayer.isPlaying();
    }

    /** Duration in milliseconds of the prepared source, 0 before preparation. */
    public int getDuration() {
        return duration;
    }

    /** Each listener is called once, on the next preparation. */
    public void addOnPreparedListener(OnPreparedListener listener) {
        preparedListeners.add(listener);
    }

    public void addOnProgressChangeListener(OnProgressChangeListener listener) {
        if (!progressListeners.contains(listener)) progressListeners.add(listener);
    }

    public void removeOnProgressChangeListener(OnProgressChangeListener listener) {
        progressListeners.remove(listener);
    }

    private void notifyProgress(int position) {
        for (OnProgressChangeListener l : new ArrayList<>(progressListeners)) l.onProgressChanged(position);
    }
}
