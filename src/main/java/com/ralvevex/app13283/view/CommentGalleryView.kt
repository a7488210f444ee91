/*
 * Shows a gallery file's preview in a vertical layout and sends a tap to the full-screen viewer
 * that fits the file's type. The host must call setMenuController before bindModel, because
 * bindModel uses its image downloader at once and its navigation controller on each tap. The view
 * also hands its animated-like image to any caller through AnimatedLikeViewProvider.
 */
package com.ralvevex.app13283.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.FullscreenWebViewActivity
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.model.file.ServerAttachmentType
import com.ralvevex.app13283.model.gallery.AlbumFileType
import com.ralvevex.app13283.model.gallery.albumfile.AlbumFile
import com.ralvevex.app13283.model.gallery.albumfile.previewImage
import com.ralvevex.app13283.model.serverattachment.ServerAttachment
import com.ralvevex.app13283.util.AnimatedLikeViewProvider

/**
 * Header of the comments screen for a gallery file: its image, or a video's thumbnail with a play
 * mark. Tapping it opens the file full screen.
 */
class CommentGalleryView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr), AnimatedLikeViewProvider {

    /**
     * This runs before the view properties below, because Kotlin initialises them in declaration
     * order, so the layout is already inflated when findViewById looks for the photo, play and
     * like views.
     */
    init {
        orientation = VERTICAL
        inflate(context, R.layout.comment_gallery_layout, this)
    }

    private val photoView: ImageView = findViewById(R.id.photo)
    private val playMark: View = findViewById(R.id.play)
    private val animatedLikeView: ImageView = findViewById(R.id.animated_like)
    /**
     * Set through setMenuController; calling bindModel before that throws, because an
     * uninitialised lateinit property is being read.
     */
    private lateinit var menuController: MenuController

    fun setMenuController(menuController: MenuController) {
        this.menuController = menuController
    }

    override fun getAnimatedLikeView(): ImageView = animatedLikeView

    fun bindModel(albumFile: AlbumFile) {
        menuController.imageDownloader.downloadArtyGeekImage(photoView, albumFile.previewImage(), R.drawable.image_placeholder)
        // The play mark shows for every type other than IMAGE, so a URL file gets it as well as a
        // video.
        playMark.visibility = if (albumFile.type == AlbumFileType.IMAGE) View.GONE else View.VISIBLE
        photoView.setOnClickListener {
            val navigationController = menuController.navigationController
            when (albumFile.type) {
                // A file with no fileName, or a URL file with no youTubeUrl, makes the tap do
                // nothing.
                AlbumFileType.IMAGE -> albumFile.fileName?.let { navigationController.goImageFullScreen(photoView, it) }
                AlbumFileType.VIDEO -> albumFile.fileName?.let { navigationController.goVideoFullScreen(photoView, albumFile.thumbnail, it) }
                AlbumFileType.URL -> albumFile.youTubeUrl?.let {
                    // A URL file opens in the web view as a YouTube attachment built on the spot
                    // from its youTubeUrl.
                    FullscreenWebViewActivity.startMe(context, ServerAttachment().apply { url = it; type = ServerAttachmentType.YOUTUBE })
                }
            }
        }
    }
}
