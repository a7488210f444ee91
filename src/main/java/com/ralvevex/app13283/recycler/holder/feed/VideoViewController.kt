/*
 * Drives the video area of one feed post. setModel sizes the media container, styles the player,
 * loads the thumbnail and computes the video URI. setExoPlayer then attaches a player, or null for
 * none. setModel must run first, because the media source and the play-button click read the
 * lateinit model and source, which throw if unset. With no player, the thumbnail and play button
 * are shown, and both paths to full screen use the post's first attachment.
 */
package com.ralvevex.app13283.recycler.holder.feed

import android.net.Uri
import android.view.View
import android.widget.ImageView

import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.model.feed.FeedModel
import com.ralvevex.app13283.util.videoUrl
import com.ralvevex.app13283.util.extension.android.setVisible
import com.ralvevex.app13283.util.extension.model.feed.firstFileName
import com.ralvevex.app13283.util.extension.model.feed.firstThumbnail
import com.ralvevex.app13283.util.extension.model.feed.getFirstAttachment
import com.ralvevex.app13283.view.feed.BaseFeedVideoView
import com.ralvevex.app13283.view.feed.adjustMediaContainerHeight
import com.ralvevex.app13283.view.videoplayer.StyleablePlayerView
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ExtractorMediaSource
import com.google.android.exoplayer2.upstream.DataSource

class VideoViewController(private val menuController: MenuController, root: BaseFeedVideoView) {

    private val mediaContainer: View = root.findViewById(R.id.media_container)
    private val videoSpv: StyleablePlayerView = root.findViewById(R.id.post_video)
    private val thumbnailIv: ImageView = root.findViewById(R.id.thumbnailView)
    private val thumbnailPlayBtn: View = root.findViewById(R.id.thumbnailPlayButton)

    private val openFullscreenBtn = root.findViewById<View>(R.id.openFullscreenButton)

    private lateinit var model: FeedModel
    private lateinit var source: Uri

    fun setModel(model: FeedModel) {
        adjustMediaContainerHeight(mediaContainer, model)

        this.model = model
        videoSpv.setStyle(menuController.feedTemplate.getVideoViewStyle(menuController, videoSpv.context))
        menuController.imageDownloader.downloadArtyGeekImage(thumbnailIv, model.firstThumbnail())

        openFullscreenBtn.setOnClickListener { openFullScreen(model) }

        // The URI is built from the first attachment's file name and recomputed on every setModel,
        // so a recycled holder points at the new post's video.
        source = Uri.parse(videoUrl(model.firstFileName()))
    }

    fun setExoPlayer(exoPlayer: SimpleExoPlayer?, dataSourceFactory: DataSource.Factory, playReqeustListener: ((Unit) -> Unit)) {
        videoSpv.player = exoPlayer

        // The media source is built even when exoPlayer is null; in that case it is simply never
        // prepared.
        val mediaSource = ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(source)
        exoPlayer?.prepare(mediaSource)

        // The thumbnail and play button show only when no player is attached, standing in for the
        // empty player view.
        thumbnailIv.setVisible(exoPlayer == null)
        thumbnailPlayBtn.setVisible(exoPlayer == null)
        thumbnailPlayBtn.setOnClickListener {
            openFullScreen(model)
        }
    }

    fun openFullScreen(model: FeedModel) {
        // The thumbnail may be null, but the file name is forced with !!, so this throws
        // NullPointerException when the post has no first attachment or its file name is null.
        menuController.navigationController.goVideoFullScreen(thumbnailIv, model.getFirstAttachment()?.thumbnail, model.getFirstAttachment()?.fileName!!)
    }
}
