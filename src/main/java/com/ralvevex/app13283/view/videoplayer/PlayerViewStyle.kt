package com.ralvevex.app13283.view.videoplayer

import android.graphics.drawable.Drawable

/**
 * Colours of a player's time bar: the played part, the rest of the track, and the scrubber thumb.
 */
class PlayerViewStyle(val playedColor: Int, val timeBarColor: Int, val scrubberDrawable: Drawable)
