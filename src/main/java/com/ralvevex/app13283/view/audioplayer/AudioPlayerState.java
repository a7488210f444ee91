/*
 * Playback states an audio view tracks: none, playing or paused.
 */
package com.ralvevex.app13283.view.audioplayer;

public enum AudioPlayerState {

    NONE, PLAY, PAUSE
}
