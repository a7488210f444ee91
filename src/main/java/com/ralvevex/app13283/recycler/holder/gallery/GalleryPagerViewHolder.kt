/*
 * Shows one page of a gallery pager, choosing a zoomable image, an inline video player or a hosted
 * web video by the item's type. Construction wires up zoom reporting and applies the gallery
 * template's video style once per holder. Each bind then shows only the view matching the type and
 * starts loading it. Two callbacks report back to the owner. One says whether the image is zoomed
 * after each move. The other says the page has content: on image load, on any player state change,
 * at once for URL items, and in every case after a fixed delay.
 */
package com.ralvevex.app13283.recycler.holder.gallery

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.model.file.ServerAttachmentType
import com.ralvevex.app13283.model.gallery.AlbumFileType
import com.ralvevex.app13283.model.gallery.albumfile.AlbumFile
import com.ralvevex.app13283.model.gallery.albumfile.previewImage
import com.ralvevex.app13283.util.extension.android.setVisible
import com.ralvevex.app13283.view.TouchImageView
import com.ralvevex.app13283.view.VideoHostingView
import com.ralvevex.app13283.view.videoplayer.PlayerOwnerPlayerView
import com.google.android.exoplayer2.Player

import timber.log.Timber

class GalleryPagerViewHolder(root: View,
                             private val menuController: MenuController,
                             private val onImageZoomListener: (Boolean) -> Unit,
                             private val onImageLoadedListener: (Boolean) -> Unit) : RecyclerView.ViewHolder(root) {

    private val image: TouchImageView = root.findViewById(R.id.touchImage)
    private val videoView: PlayerOwnerPlayerView = root.findViewById(R.id.video_view)
    private val videoHostingView: VideoHostingView = root.findViewById(R.id.videoHostingView)

    /**
     * Keeps the listener added by the last video bind, so the next video bind can detach it first
     * and only one stays attached.
     */
    private var playerListener: Player.EventListener? = null

    init {
        image.setOnTouchImageViewListener(object : TouchImageView.OnTouchImageViewListener {
            override fun onMove() {
                onImageZoomListener.invoke(image.isZoomed())
            }
        })

        val galleryTemplate = menuController.galleryTemplate
        videoView.setStyle(galleryTemplate.createVideoViewStyle(menuController,
                menuController.activity))
    }

    fun bind(item: AlbumFile) {
        // The preview name doubles as the transition name, the same value the grid thumbnail for
        // this file sets, so a shared-element transition can pair the two views.
        image.transitionName = item.previewImage()

        image.setVisible(item.type == AlbumFileType.IMAGE)
        videoView.setVisible(item.type == AlbumFileType.VIDEO)
        videoHostingView.setVisible(item.type == AlbumFileType.URL)

        when (item.type) {
            AlbumFileType.IMAGE -> {
                // Clears any zoom left from the item this recycled holder showed before.
                image.resetZoom()
                menuController.imageDownloader.downloadArtyGeekImage(image, item.previewImage(),
                        R.drawable.image_placeholder, onLoadFinishedListener = {
                    onImageLoadedListener.invoke(true)
                })
            }
            AlbumFileType.VIDEO -> {
                videoView.play(item.fileName)
                playerListener?.let { videoView.player.removeListener(it) }
                val listener = object : Player.DefaultEventListener() {
                    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                        // Any state change counts as loaded, not only reaching the ready state.
                        onImageLoadedListener.invoke(true)
                    }
                }
                playerListener = listener
                videoView.player.addListener(listener)
            }
            AlbumFileType.URL -> {
                videoHostingView.setupWebView(item.youTubeUrl, ServerAttachmentType.YOUTUBE)
                // Reported as loaded straight after the web view is set up.
                onImageLoadedListener.invoke(true)
            }
            else -> {
                // Other types leave all three views hidden and rely only on the delayed report
                // below.
                Timber.e("Unexpected item.type=${item.type}")
            }
        }

        // Report the page as loaded after a timeout even if the content never signalled it
        image.postDelayed({ onImageLoadedListener.invoke(true) }, SHOW_FRAGMENT_TIMEOUT)
    }

    companion object {
        /**
         * Milliseconds. The posted report is never removed, so the loaded callback can run more
         * than once for a single bind.
         */
        const val SHOW_FRAGMENT_TIMEOUT = 5000L
    }
}
