/*
 * Requests and abandons full audio focus for media playback, taking a Kotlin function as the
 * focus-change callback. Each function is wrapped in a platform listener kept in a shared map, so
 * that request and abandon for the same function value use the same listener object; callers must
 * pass the same function instance to both. On Android O and later, focus goes through an
 * AudioFocusRequest with media and music attributes; on older versions it uses the stream-based
 * calls. The request also reports its outcome at once through the callback.
 */
package com.ralvevex.app13283.util

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioAttributes.CONTENT_TYPE_MUSIC
import android.media.AudioAttributes.USAGE_MEDIA
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.media.AudioManager.AUDIOFOCUS_GAIN
import android.media.AudioManager.AUDIOFOCUS_LOSS
import android.media.AudioManager.AUDIOFOCUS_REQUEST_GRANTED
import android.media.AudioManager.STREAM_MUSIC
import android.os.Build

// One listener object per function value, so a later abandon passes the same object that was registered.
private val audioFocusListeners = HashMap<(Int) -> Unit, AudioManager.OnAudioFocusChangeListener>()

private fun focusListenerFor(listener: (Int) -> Unit): AudioManager.OnAudioFocusChangeListener =
        audioFocusListeners.getOrPut(listener) { AudioManager.OnAudioFocusChangeListener { listener(it) } }

fun requestAudioFocus(context: Context, onAudioFocusChangeListener: (result: Int) -> Unit) {
    val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    val focusListener = focusListenerFor(onAudioFocusChangeListener)
    val result = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        val audioAttribute = AudioAttributes.Builder()
                .setUsage(USAGE_MEDIA)
                .setContentType(CONTENT_TYPE_MUSIC)
                .build()
        val audioFocusRequest = AudioFocusRequest.Builder(AUDIOFOCUS_GAIN)
                .setOnAudioFocusChangeListener(focusListener)
                .setAcceptsDelayedFocusGain(false)
                .setWillPauseWhenDucked(true)
                .setAudioAttributes(audioAttribute)
                .build()
        audioManager.requestAudioFocus(audioFocusRequest)
    } else {
        audioManager.requestAudioFocus(focusListener, STREAM_MUSIC, AUDIOFOCUS_GAIN)
    }

    // The immediate result is mapped to the same codes a focus change uses: a grant gives
    // AUDIOFOCUS_GAIN, and anything else gives AUDIOFOCUS_LOSS.
    onAudioFocusChangeListener(when (result == AUDIOFOCUS_REQUEST_GRANTED) {
        true -> AUDIOFOCUS_GAIN
        else -> AUDIOFOCUS_LOSS
    })
}

fun abandonAudioFocus(context: Context, onAudioFocusChangeListener: (result: Int) -> Unit) {
    val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    val focusListener = focusListenerFor(onAudioFocusChangeListener)
    when {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> {
            val audioAttribute = AudioAttributes.Builder()
                    .setUsage(USAGE_MEDIA)
                    .setContentType(CONTENT_TYPE_MUSIC)
                    .build()
            // Built with the same settings and listener as in requestAudioFocus.
            val audioFocusRequest = AudioFocusRequest.Builder(AUDIOFOCUS_GAIN)
                    .setOnAudioFocusChangeListener(focusListener)
                    .setAcceptsDelayedFocusGain(false)
                    .setWillPauseWhenDucked(true)
                    .setAudioAttributes(audioAttribute)
                    .build()
            audioManager.abandonAudioFocusRequest(audioFocusRequest)
        }
        else -> audioManager.abandonAudioFocus(focusListener)
    }
    // Dropping the entry after abandoning keeps the map from holding on to the callback, so a
    // later request creates a new wrapper.
    audioFocusListeners.remove(onAudioFocusChangeListener)
}
