/*
 * Shows a section's attachments either as one image or as a swipeable pager, and opens the
 * full-screen gallery from either. initSectionPhotos converts the attachments into files and picks
 * one of three visibility states. Subclasses extend those state methods and setupViewPager,
 * calling super first, to drive their own page indicators. The files list is shared by the click
 * handlers, the pager adapter and the subclasses.
 */
package com.ralvevex.app13283.recycler.holder.page.itemsingle

import android.view.View
import android.widget.ImageView

import androidx.annotation.CallSuper
import androidx.viewpager.widget.ViewPager

import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.adapter.PhotosAdapter
import com.ralvevex.app13283.model.adapter.ToGeekFileConverter
import com.ralvevex.app13283.model.addon.TabSectionsItem
import com.ralvevex.app13283.model.file.geekFile.GeekFile
import com.ralvevex.app13283.model.file.geekFile.isVideoFile
import com.ralvevex.app13283.recycler.holder.page.BaseSectionViewHolder
import com.ralvevex.app13283.util.extension.android.setVisible

abstract class BaseItemSinglePageViewHolder(itemView: View, menuController: MenuController)
        : BaseSectionViewHolder(itemView, menuController), PhotosAdapter.OnPhotoClickedListener {

    private val singleIv: ImageView = itemView.findViewById(R.id.single_image_view)
    protected val sectionPhotoVp: ViewPager = itemView.findViewById(R.id.section_photos_view_pager)
    private val playBtn: ImageView = itemView.findViewById(R.id.play_btn)

    /**
     * Replaced on each initSectionPhotos call. The click lambdas read this field when tapped, so
     * they use the latest list rather than the one present at construction.
     */
    protected var files: ArrayList<GeekFile> = ArrayList()

    init {
        // The single image is always the first file, so the gallery opens at index 0.
        singleIv.setOnClickListener { menuController.navigationController.goFullScreenGallery(singleIv, files, 0) }
    }

    override fun initSectionPhotos(sectionItem: TabSectionsItem) {
        files = ToGeekFileConverter().convert(sectionItem.attachments)
        // Reset before a state is chosen, because a recycled holder may still show the button from
        // an earlier video.
        playBtn.setVisible(false)

        // Example: one attachment shows the image view, with the play button only for a video;
        // three attachments show the pager; none hides both views.
        if (!files.isEmpty()) {
            if (files.size == 1) {
                showSingleImage()
                val file = files.first()
                menuController.imageDownloader.downloadArtyGeekImage(singleIv, file.imageName)
                playBtn.setVisible(file.isVideoFile())
            } else {
                showViewPager()
                setupViewPager()
            }
        } else {
            hideAllImageViews()
        }
    }

    @CallSuper protected open fun hideAllImageViews() {
        singleIv.setVisible(false)
        sectionPhotoVp.setVisible(false)
    }

    @CallSuper protected open fun showSingleImage() {
        singleIv.setVisible(true)
        sectionPhotoVp.setVisible(false)
    }

    @CallSuper protected open fun showViewPager() {
        singleIv.setVisible(false)
        sectionPhotoVp.setVisible(true)
    }

    @CallSuper protected open fun setupViewPager() {
        val adapter = PhotosAdapter(sectionPhotoVp, files, this, menuController)
        with(sectionPhotoVp) {
            setAdapter(adapter)
            currentItem = 0
            // Opens the gallery at whichever page is showing, with no shared image view.
            setOnClickListener { menuController.navigationController.goFullScreenGallery(null, files, sectionPhotoVp.currentItem) }
        }
        adapter.showPlayButtonAnimation()
    }

    override fun onPhotoClicked(sharedImage: ImageView, position: Int) {
        menuController.navigationController.goFullScreenGallery(sharedImage, files, position)
    }
}
