/*
 * Builds ViewPager pages from a list of files, inflating one photo layout per position and filling
 * it by attachment type. YouTube and YouKu files switch a flipper to a web view and show a play
 * button, plain videos show a play button, images are downloaded through the menu controller's
 * image downloader, and other types get a placeholder. A scale-up animation for the play button of
 * the first VIDEO page built is coordinated between instantiateItem and showPlayButtonAnimation,
 * which may be called in either order; whichever runs second starts the animation.
 */
package com.ralvevex.app13283.adapter

import android.content.Context
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ViewFlipper
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.model.file.ServerAttachmentType
import com.ralvevex.app13283.model.file.geekFile.GeekFile
import com.ralvevex.app13283.util.extension.android.setVisible
import com.ralvevex.app13283.view.VideoHostingView
import timber.log.Timber

class PhotosAdapter(private val viewPager: ViewPager,
                    private val files: List<GeekFile>,
                    private val onPhotoClickedListener: OnPhotoClickedListener?,
                    private val menuController: MenuController) : PagerAdapter() {

    /**
     * Set by the first VIDEO page built, so later video pages never create an animation runnable.
     */
    private var isFirstInstantiated = false

    /**
     * Holds the first video page's animation until showPlayButtonAnimation asks for it; cleared
     * after running so it plays at most once.
     */
    private var pendingPlayButtonAnimation: PlayButtonAnimationRunnable? = null
    /**
     * Records that showPlayButtonAnimation came before any video page existed, so that page runs
     * the animation as soon as it is built.
     */
    private var shouldShowPendingAnimation = false

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val inflater = container.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val imageLayout = inflater.inflate(R.layout.product_details_photo_item, container, false)

        val playButtonContainer = imageLayout.findViewById<View>(R.id.play_button_container)
        val imageView = imageLayout.findViewById<ImageView>(R.id.imageView)
        val viewFlipper = imageLayout.findViewById<ViewFlipper>(R.id.viewFlipper)
        val webView = imageLayout.findViewById<VideoHostingView>(R.id.webView)

        // Only the page at position 0 carries the real transition name; every other page gets the
        // same placeholder name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            imageView.transitionName = if (position == 0) container.resources.getString(R.string.transition_name_product_image) else "dummy_transition"
        }

        val file = files[position]
        when (file.type) {
            ServerAttachmentType.YOUTUBE, ServerAttachmentType.YOUKU -> {
                Timber.d("instantiateItem YouTube/YouKu %s", file.type)
                // Advances the flipper to its next child before loading the URL; a null URL leaves
                // the web view unset but still shows the play button and preview image.
                viewFlipper.showNext()
                file.url?.let { webView.setupWebView(it, file.type) }
                playButtonContainer.setVisible(true)
                instantiateImageType(file, imageView)
            }
            ServerAttachmentType.VIDEO -> {
                Timber.d("instantiateItem VIDEO_TYPE")
                if (isFirstInstantiated.not()) {
                    isFirstInstantiated = true
                    pendingPlayButtonAnimation = PlayButtonAnimationRunnable(playButtonContainer)
                    if (shouldShowPendingAnimation) {
                        pendingPlayButtonAnimation?.run()
                        pendingPlayButtonAnimation = null
                    }
                }
                playButtonContainer.setVisible(true)
                instantiateImageType(file, imageView)
            }
            ServerAttachmentType.IMAGE -> instantiateImageType(file, imageView)
            else -> {
                Timber.d("instantiateItem UNKNOWN_TYPE")
                imageView.setImageResource(R.drawable.ic_blueberry_placeholder)
            }
        }

        // The returned root view is the key that isViewFromObject and destroyItem compare against.
        container.addView(imageLayout, 0)
        return imageLayout
    }

    /**
     * Loads the file's image with a placeholder shown meanwhile, and wires taps to the listener.
     */
    private fun instantiateImageType(file: GeekFile, imageView: ImageView) {
        Timber.d("instantiateItem IMAGE_TYPE")
        menuController.imageDownloader.downloadArtyGeekImage(imageView, file.imageName, R.drawable.image_placeholder)

        // Reports the pager's current item rather than this page's own position.
        imageView.setOnClickListener {
            onPhotoClickedListener?.onPhotoClicked(imageView, viewPager.currentItem)
        }
    }

    /**
     * If a video page already stored its runnable, plays and drops it; otherwise sets the flag so
     * the first video page plays it when built.
     */
    fun showPlayButtonAnimation() {
        pendingPlayButtonAnimation?.run {
            run()
            pendingPlayButtonAnimation = null
        } ?: run {
            shouldShowPendingAnimation = true
        }
    }

    override fun getCount() = files.size

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    override fun isViewFromObject(view: View, `object`: Any) = view == `object`

    /**
     * Shrinks the container to zero scale and makes it visible, then posts the scale-up to 1 so it
     * starts after the zero scale has been applied.
     */
    private class PlayButtonAnimationRunnable(private val mPlayButtonContainer: View) : Runnable {

        override fun run() {
            mPlayButtonContainer.scaleX = 0f
            mPlayButtonContainer.scaleY = 0f
            mPlayButtonContainer.visibility = View.VISIBLE
            mPlayButtonContainer.post {
                mPlayButtonContainer
                        .animate()
                        .scaleX(1f)
                        .scaleY(1f)
            }
        }
    }

    interface OnPhotoClickedListener {
        fun onPhotoClicked(sharedImage: ImageView, position: Int)
    }
}
