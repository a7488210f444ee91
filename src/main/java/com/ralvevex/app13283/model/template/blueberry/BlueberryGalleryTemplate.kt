/*
 * Supplies the blueberry variant of the gallery template by overriding each hook of
 * AbstractGalleryTemplate with a resource id or a factory call. Label and icon ids go to whoever
 * renders counters, layout ids pick item rows, and the factories build the albums, files, pager
 * and comments fragments. The video style is the only hook that mixes theme data with resources.
 */
package com.ralvevex.app13283.model.template.blueberry

import android.content.Context

import androidx.core.content.ContextCompat

import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.base.BaseContract
import com.ralvevex.app13283.fragment.comments.BlueberryCommentsFragment
import com.ralvevex.app13283.fragment.gallery.albums.BlueberryGalleryAlbumsFragment
import com.ralvevex.app13283.fragment.gallery.items.BlueberryGalleryFilesFragment
import com.ralvevex.app13283.fragment.gallery.pager.GalleryPagerFragmentEssential
import com.ralvevex.app13283.model.gallery.Album
import com.ralvevex.app13283.model.gallery.albumfile.AlbumFile
import com.ralvevex.app13283.model.template.abstracttemplate.AbstractGalleryTemplate
import com.ralvevex.app13283.view.videoplayer.PlayerViewStyle

class BlueberryGalleryTemplate : AbstractGalleryTemplate() {

    /**
     * The id points to a plurals resource, so it has to be resolved with a count, for example
     * through getQuantityString, and not through getString.
     */
    override fun getLikeString(): Int {
        return R.plurals.LIKE
    }

    override fun getCommentsString(): Int {
        return R.plurals.COMMENT
    }

    /**
     * Unlike the like and comment labels, share is a plain string because it shows no count.
     */
    override fun getShareString(): Int {
        return R.string.SHARE
    }

    override fun getCommentDrawable(): Int {
        return R.drawable.ic_gallery_blueberry_comments
    }

    override fun getFileLayoutId(): Int {
        return R.layout.item_gallery_photo_blueberry
    }

    /**
     * No blueberry-specific pager exists; the shared Essential pager gets the whole list and opens
     * at the given index.
     */
    override fun createGalleryPagerFragment(items: MutableList<AlbumFile>, position: Int): GalleryPagerFragmentEssential {
        return GalleryPagerFragmentEssential.newInstance(items, position)
    }

    override fun getGalleryItemRes(): Int {
        return R.layout.item_gallery_album_blueberry
    }

    /**
     * The progress colour follows the brand colour from baseContract, while buffering stays a
     * fixed grey.
     */
    override fun createVideoViewStyle(baseContract: BaseContract, context: Context): PlayerViewStyle {
        val progressColor = baseContract.brandColor
        val bufferingColor = ContextCompat.getColor(context, R.color.text_grey_500)
        // The !! throws a NullPointerException if the scrubber drawable cannot be resolved, so the
        // drawable must exist for every configuration.
        val timeBarScrubber = ContextCompat.getDrawable(context, R.drawable.semi_transparent_time_bar_scrubber)!!
        return PlayerViewStyle(progressColor, bufferingColor, timeBarScrubber)
    }

    override fun createGalleryAlbumsFragment(): BlueberryGalleryAlbumsFragment {
        return BlueberryGalleryAlbumsFragment.newInstance()
    }

    /**
     * A null album is passed through unchanged for the files fragment to handle.
     */
    override fun createGalleryFilesFragment(album: Album?): BlueberryGalleryFilesFragment {
        return BlueberryGalleryFilesFragment.newInstance(album)
    }

    override fun createCommentsFragment(galleryItem: AlbumFile): BlueberryCommentsFragment {
        return BlueberryCommentsFragment.newInstance(galleryItem)
    }

}
