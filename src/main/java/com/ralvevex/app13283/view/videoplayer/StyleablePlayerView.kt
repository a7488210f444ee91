/*
 * Adds a SeekBar to the PlayerView and keeps it in step with whatever player is currently set,
 * using a Runnable that reposts itself every 500ms. Progress is counted in thousandths of the
 * duration, and a drag by the user is turned back into a seek position on the same scale. Polling
 * starts in onAttachedToWindow and is removed in onDetachedFromWindow, so a detached view keeps no
 * pending callback.
 */
package com.ralvevex.app13283.view.videoplayer

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.SeekBar
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ui.PlayerView

/**
 * A player view with a time bar along its bottom edge that follows the attached player and seeks it
 * when dragged; setStyle colours the bar.
 */
open class StyleablePlayerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : PlayerView(context, attrs, defStyleAttr) {

    /**
     * The bar runs from 0 to 1000, so each step is one thousandth of the video.
     */
    protected val timeBar = SeekBar(context).apply { max = TIME_BAR_MAX }

    private val progressUpdater = object : Runnable {
        override fun run() {
            updateTimeBar()
            // Reposts itself each time; only the removeCallbacks in onDetachedFromWindow ends the
            // loop.
            postDelayed(this, UPDATE_INTERVAL_MS)
        }
    }

    init {
        addView(timeBar, FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
        timeBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                val player = player ?: return
                val duration = player.duration
                // Only drags by the user cause a seek, since progress set by updateTimeBar also
                // arrives here with fromUser false. For example, progress 250 on a 120000ms video
                // seeks to 120000*250/1000 = 30000ms.
                if (fromUser && duration != C.TIME_UNSET && duration > 0) player.seekTo(duration * progress / TIME_BAR_MAX)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
    }

    fun setStyle(style: PlayerViewStyle) {
        timeBar.progressTintList = ColorStateList.valueOf(style.playedColor)
        timeBar.progressBackgroundTintList = ColorStateList.valueOf(style.timeBarColor)
        timeBar.thumb = style.scrubberDrawable
    }

    // Position over duration; an unknown duration leaves the bar at its start.
    private fun updateTimeBar() {
        val duration = player?.duration ?: C.TIME_UNSET
        // For example, position 45000ms of 90000ms gives 45000*1000/90000 = 500. The clamp holds a
        // position past the duration at 1000.
        timeBar.progress = if (duration == C.TIME_UNSET || duration <= 0) 0
                else (player!!.currentPosition * TIME_BAR_MAX / duration).toInt().coerceIn(0, TIME_BAR_MAX)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Posting rather than calling directly runs the first update through the view's handler,
        // after the attach has finished.
        post(progressUpdater)
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(progressUpdater)
        super.onDetachedFromWindow()
    }

    companion object {
        private const val TIME_BAR_MAX = 1000
        private const val UPDATE_INTERVAL_MS = 500L
    }
}
