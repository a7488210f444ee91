/*
 * Opens a full-screen player for one server video with its image behind it. start packs both names
 * into extras and opens the screen through a shared-element transition. onCreate loads the image,
 * styles and starts the player, and ties the image's visibility to the player state through a
 * listener. onPause only clears playWhenReady.
 */
package com.ralvevex.app13283.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.core.app.ActivityOptionsCompat
import com.google.android.exoplayer2.Player
import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.base.BaseActivity
import com.ralvevex.app13283.util.extension.android.setVisible
import com.ralvevex.app13283.view.videoplayer.PlayerOwnerPlayerView

/**
 * Plays one server video full screen, from the start. It opens from the tapped thumbnail with a
 * shared-element transition; the thumbnail stays until the video is ready.
 */
class FullscreenExoVideoPlayerActivity : BaseActivity() {

    companion object {
        private const val IMAGE_NAME_EXTRA = "IMAGE_NAME_EXTRA"
        private const val VIDEO_NAME_EXTRA = "VIDEO_NAME_EXTRA"

        /**
         * Lets Java callers write FullscreenExoVideoPlayerActivity.start(...) without going
         * through Companion.
         */
        @JvmStatic
        fun start(activity: Activity, sharedImage: ImageView, imageName: String?, videoName: String) {
            val intent = Intent(activity, FullscreenExoVideoPlayerActivity::class.java)
                    .putExtra(IMAGE_NAME_EXTRA, imageName)
                    .putExtra(VIDEO_NAME_EXTRA, videoName)
            // The transition name ties sharedImage to the view of that name in the opened screen.
            // imageName may be null, since the extra takes a String?.
            activity.startActivity(intent, ActivityOptionsCompat.makeSceneTransitionAnimation(activity,
                    sharedImage, activity.getString(R.string.transition_name_photo)).toBundle())
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fullscreen_exo_video_player)

        val thumbnail = findViewById<ImageView>(R.id.thumbnailView)
        imageDownloader.downloadArtyGeekImage(thumbnail, intent.getStringExtra(IMAGE_NAME_EXTRA), R.drawable.image_placeholder_black)

        val videoView = findViewById<PlayerOwnerPlayerView>(R.id.videoView)
        videoView.setStyle(feedTemplate.getVideoViewStyle(this, this))
        // The name comes back from the extra and is null when the screen is opened other than
        // through start.
        videoView.play(intent.getStringExtra(VIDEO_NAME_EXTRA))
        videoView.player.addListener(object : Player.EventListener {
            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                // The image shows in every state but READY and ENDED. For example, BUFFERING shows
                // it and READY hides it. After ENDED the player's last frame stays in view rather
                // than the image.
                thumbnail.setVisible(playbackState != Player.STATE_READY && playbackState != Player.STATE_ENDED)
            }
        })
        // Set after the listener is added, so the first state change is already heard.
        videoView.player.playWhenReady = true

        // Close takes the same path as the back key.
        findViewById<View>(R.id.closeButton).setOnClickListener { onBackPressed() }
    }

    // The video stops with the screen; a tap plays it on again.
    override fun onPause() {
        super.onPause()
        // Clearing playWhenReady keeps the player's position, so playback can go on from there.
        // The safe call covers a view that has no player.
        findViewById<PlayerOwnerPlayerView>(R.id.videoView).player?.playWhenReady = false
    }
}
