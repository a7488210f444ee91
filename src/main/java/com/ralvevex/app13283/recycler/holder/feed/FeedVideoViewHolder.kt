/*
 * Handles video posts in the feed on top of the like-animation feed holder. Playback is delegated
 * to a VideoViewController built over the feed_view, which must be a BaseFeedVideoView. bind
 * passes the model to that controller and sets the expandable description. The player is attached
 * separately through bindExoPlayer.
 */
package com.ralvevex.app13283.recycler.holder.feed

import android.view.View
import android.view.animation.Animation

import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.model.feed.FeedModel
import com.ralvevex.app13283.view.ExpandableTextView
import com.ralvevex.app13283.view.feed.BaseFeedVideoView
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.upstream.DataSource

class FeedVideoViewHolder(root: View,
                          likeAnimation: Animation,
                          menuController: MenuController) : LikeAnimationFeedViewHolder(root, likeAnimation, menuController) {

    private val commentTv: ExpandableTextView
    private val videoController: VideoViewController

    init {
        commentTv = feedView.findViewById(R.id.description)
        // The cast throws if the layout's feed_view is not a BaseFeedVideoView.
        videoController = VideoViewController(menuController, root.findViewById<View>(R.id.feed_view) as BaseFeedVideoView)
        // When the holder was built without social options, socialOptionsView is null and no
        // animated like view is attached.
        feedView.socialOptionsView?.setAnimatedLikeView(root.findViewById(R.id.animated_like))
    }

    override fun bind(model: FeedModel) {
        super.bind(model)
        videoController.setModel(model)
        commentTv.text = model.description
        // This runs after the text is replaced, so it acts on the new description and not the
        // previous one.
        commentTv.restoreExpand()
    }

    /**
     * A null player is passed on to the controller unchanged.
     */
    fun bindExoPlayer(exoPlayer: SimpleExoPlayer?, dataSourceFactory: DataSource.Factory, playRequestListener: (Unit) -> Unit) {
        videoController.setExoPlayer(exoPlayer, dataSourceFactory, playRequestListener)
    }
}
