/*
 * Compact audio player view with a play/pause button, a remaining-time label and a Lottie
 * animation that loops while audio plays. Playback goes through an ExoAudioPlayer given by
 * setPlayer. play registers this view for progress and animation updates and starts the source set
 * by setPlayingFileSource, and stop removes both listeners and resets the display. Progress
 * callbacks refresh the remaining time and call stop once the position reaches the player's
 * duration. setPlayer and setOnPlayPauseClickListener must be called before the first play, since
 * play uses both without a null check.
 */
package com.ralvevex.app13283.view.audioplayer;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.airbnb.lottie.LottieAnimationView;
import com.ralvevex.app13283.R;
import com.ralvevex.app13283.util.extension.android.DrawableKt;
import com.geekapps.geekmedia.OnPreparedListener;
import com.geekapps.geekmedia.audio.ExoAudioPlayer;

import java.util.concurrent.TimeUnit;

import timber.log.Timber;

public class AudioView extends LinearLayout implements AudioViewController {

    /**
     * Lottie progress fractions: while playing, reaching the exit value jumps back to the enter
     * value, so the middle of the animation repeats; stop shows the end frame.
     */
    private static final float END_ANIMATION_VALUE = 1.0f;
    private static final float ENTER_ANIMATION_VALUE = 0.25f;
    private static final float EXIT_ANIMATION_VALUE = 0.75f;

    private ImageView mPlayPauseIv;
    private TextView mDurationTv;
    private LottieAnimationView mPlayingView;
    /**
     * Only NONE and PLAY are assigned in this class.
     */
    private AudioPlayerState mState = AudioPlayerState.NONE;
    private OnPlayPauseClickListener mOnPlayPauseClickListener;
    /**
     * Length of the current audio in milliseconds, set when the player reports it is prepared; 0
     * until then.
     */
    private int mDurationValue = 0;
    private ExoAudioPlayer mPlayer;
    private String mAudioSource;
    /**
     * A color of 0 is treated as none chosen, so no tint is reapplied.
     */
    private int mPlayPauseIvColor;
    private OnPreparedListener mOnPreparedListener;

    public AudioView(Context context) {
        super(context);
        init(context);
    }

    public AudioView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AudioView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public AudioView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.content_audio_view, this);
        setGravity(Gravity.CENTER_VERTICAL);
        setClipChildren(false);

        mPlayPauseIv = findViewById(R.id.play_pause_iv);
        mDurationTv = findViewById(R.id.audio_file_time_tv);
        mPlayingView = findViewById(R.id.animation_view);
        mPlayPauseIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any state other than PLAY starts playback, so a click toggles between play and
                // stop.
                if (mState != AudioPlayerState.PLAY) {
                    play();
                } else {
                    stop();
                }
            }
        });
    }

    @Override
    public void play() {
        Timber.d("play");
        // Both listeners are added on each play and removed in stop, so progress and frame updates
        // arrive only while playing.
        mPlayer.addOnProgressChangeListener(this);
        mPlayingView.addAnimatorUpdateListener(this);
        mPlayPauseIv.setImageResource(R.drawable.ic_pause_audio);
        // Setting a new image resource replaces the drawable, so the stored tint has to be applied
        // again.
        if (mPlayPauseIvColor != 0) {
            setPlayButtonColor(mPlayPauseIvColor);
        }
        mPlayingView.playAnimation();
        mState = AudioPlayerState.PLAY;
        mPlayer.play(mAudioSource);
        // A listener still waiting for preparation is not added again.
        if (mOnPreparedListener == null) {
            mOnPreparedListener = new OnPreparedListener() {
                @Override
                public void onPrepared() {
                    // The player calls a listener once, so the next play adds it again.
                    mOnPreparedListener = null;
                    // The duration is read only after preparation, and it also becomes the
                    // reference for later remaining-time labels.
                    int duration = mPlayer.getDuration();
                    mDurationValue = duration;
                    mDurationTv.setVisibility(VISIBLE);
                    mDurationTv.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_up));
                    invalidateProgress(duration);
                }
            };
            mPlayer.addOnPreparedListener(mOnPreparedListener);
        }
        // Notified on every play, including plays started from code as well as from a click.
        mOnPlayPauseClickListener.onPlayPauseClicked(this);
    }

    @Override
    public void stop() {
        Timber.d("stop");
        mPlayer.removeOnProgressChangeListener(this);
        mPlayingView.removeUpdateListener(this);
        mPlayPauseIv.setImageResource(R.drawable.ic_play_audio);
        if (mPlayPauseIvColor != 0) {
            setPlayButtonColor(mPlayPauseIvColor);
        }
        mState = AudioPlayerState.NONE;
        mPlayer.stop();
        // Jumps the animation to its end frame instead of leaving it mid-loop.
        mPlayingView.setProgress(END_ANIMATION_VALUE);
        setDuration(mDurationValue);
        // The label slides out only if it was shown, and INVISIBLE keeps its space so the row does
        // not shift.
        if (mDurationTv.getVisibility() == VISIBLE) {
            mDurationTv.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_down));
            mDurationTv.setVisibility(INVISIBLE);
        }
    }

    @Override
    public void setDuration(int duration) {
        invalidateProgress(duration);
    }

    // Shows the remaining time as mm:ss
    @SuppressLint("DefaultLocale")
    private void invalidateProgress(long currentMillis) {
        // Remaining time is the minutes and seconds of mDurationValue minus those of the position,
        // borrowing 60 seconds when the seconds go negative. For example, 95000 ms total at
        // position 40000 ms gives 1:35 minus 0:40, which is 1 minute and -5 seconds and becomes
        // 00:55.
        int currentMinutes = (int) TimeUnit.MILLISECONDS.toMinutes(currentMillis);
        int currentSeconds = (int) (TimeUnit.MILLISECONDS.toSeconds(currentMillis) -
                TimeUnit.MINUTES.toSeconds(currentMinutes));
        int durationMinutes = (int) TimeUnit.MILLISECONDS.toMinutes(mDurationValue);
        int durationSeconds = (int) (TimeUnit.MILLISECONDS.toSeconds(mDurationValue) -
                TimeUnit.MINUTES.toSeconds(durationMinutes));
        int remainingMinutes = durationMinutes - currentMinutes;
        int remainingSeconds = durationSeconds - currentSeconds;
        if (remainingSeconds < 0) {
            remainingSeconds += 60;
            remainingMinutes--;
        }
        mDurationTv.setText(String.format("%02d:%02d", remainingMinutes, remainingSeconds));
    }

    public void setOnPlayPauseClickListener(OnPlayPauseClickListener onPlayPauseClickListener) {
        mOnPlayPauseClickListener = onPlayPauseClickListener;
    }

    public void setPlayer(ExoAudioPlayer player) {
        // Once a player is held, later calls are ignored, so the listeners added by play stay on
        // one player.
        if (mPlayer == null) {
            mPlayer = player;
        }
    }

    public void setPlayingFileSource(String audio) {
        mAudioSource = audio;
    }

    @Override
    public void onProgressChanged(int position) {
        int duration = mPlayer.getDuration();
        setDuration(position);
        // Reaching or passing the reported duration ends playback through stop, which also removes
        // this listener.
        if (position >= duration) {
            stop();
        }
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        float animatedValue = (float) valueAnimator.getAnimatedValue();
        // The jump back happens only in PLAY: a frame at 0.8 is moved to 0.25, while frames below
        // 0.75 are left alone.
        if (mState == AudioPlayerState.PLAY) {
            if (animatedValue >= EXIT_ANIMATION_VALUE) {
                mPlayingView.setProgress(ENTER_ANIMATION_VALUE);
            }
        }
    }

    public void setDurationViewTextColor(int color) {
        mDurationTv.setTextColor(color);
    }

    public void setLottieAnimation(int animation) {
        mPlayingView.setAnimation(animation);
    }

    public void setPlayButtonColor(int color) {
        // The color is kept so that play and stop can tint the next icon they set.
        mPlayPauseIvColor = color;
        DrawableKt.colorizeDrawable(mPlayPauseIv.getDrawable(), color);
    }

    @Override
    public boolean equals(Object o) {
        // Equality compares the child views, state, duration, click listener, player and source;
        // the tint color and the pending prepared listener are not compared.
        if (this == o) return true;
        if (!(o instanceof AudioView)) return false;

        AudioView audioView = (AudioView) o;

        if (mDurationValue != audioView.mDurationValue) return false;
        if (mPlayPauseIv != null ? !mPlayPauseIv.equals(audioView.mPlayPauseIv) : audioView.mPlayPauseIv != null)
            return false;
        if (mDurationTv != null ? !mDurationTv.equals(audioView.mDurationTv) : audioView.mDurationTv != null)
            return false;
        if (mPlayingView != null ? !mPlayingView.equals(audioView.mPlayingView) : audioView.mPlayingView != null)
            return false;
        if (mState != audioView.mState) return false;
        if (mOnPlayPauseClickListener != null ? !mOnPlayPauseClickListener.equals(audioView.mOnPlayPauseClickListener) : audioView.mOnPlayPauseClickListener != null)
            return false;
        if (mPlayer != null ? !mPlayer.equals(audioView.mPlayer) : audioView.mPlayer != null)
            return false;
        return mAudioSource != null ? mAudioSource.equals(audioView.mAudioSource) : audioView.mAudioSource == null;
    }


    /**
     * Called from play each time playback starts.
     */
    public interface OnPlayPauseClickListener {
        void onPlayPauseClicked(AudioView audioView);
    }
}
