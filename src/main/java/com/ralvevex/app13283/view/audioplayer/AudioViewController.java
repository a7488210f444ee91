/*
 * Playback controls for an audio view that also listens to animation frames and playback progress.
 */
package com.ralvevex.app13283.view.audioplayer;

import android.animation.ValueAnimator;

import com.geekapps.geekmedia.OnProgressChangeListener;

public interface AudioViewController extends ValueAnimator.AnimatorUpdateListener, OnProgressChangeListener {

    void play();

    void stop();

    void setDuration(int duration);
}
