package com.ralvevex.app13283.view.videoplayer

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ExtractorMediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.ralvevex.app13283.util.videoUrl

/**
 * A player view that owns its player. play() readies a server video paused (pages next to the
 * visible one get ready too); a tap plays or pauses it. The player is released when the view leaves
 * the window and made again, for the same video, when the view comes back.
 */
class PlayerOwnerPlayerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : StyleablePlayerView(context, attrs, defStyleAttr) {

    private var videoName: String? = null

    init {
        setOnClickListener {
            player?.let { it.playWhenReady = !it.playWhenReady }
        }
    }

    /**
     * Starts over from the beginning of the video; a null name stops the player.
     */
    fun play(videoName: String?) {
        this.videoName = videoName
        val exoPlayer = player as? SimpleExoPlayer
                ?: ExoPlayerFactory.newSimpleInstance(context, DefaultTrackSelector()).also { player = it }
        exoPlayer.playWhenReady = false
        val url = videoUrl(videoName)
        if (url == null) {
            exoPlayer.stop()
            return
        }
        val dataSourceFactory = DefaultDataSourceFactory(context, Util.getUserAgent(context, context.applicationInfo.name))
        exoPlayer.prepare(ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(url)))
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (player == null && videoName != null) play(videoName)
    }

    override fun onDetachedFromWindow() {
        player?.let {
            player = null
            it.release()
        }
        super.onDetachedFromWindow()
    }
}
