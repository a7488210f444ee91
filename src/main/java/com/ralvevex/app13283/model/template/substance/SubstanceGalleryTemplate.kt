/*
 * Supplies the Substance look for the gallery. It provides fragments for albums, an album's files,
 * the pager and comments, plus the video player style, the comment icon and item layout ids. The
 * video style is built exactly as in the Substance feed template, combining the brand color, a
 * grey time bar and a semi-transparent scrubber.
 */
package com.ralvevex.app13283.model.template.substance

import android.content.Context
import android.graphics.drawable.Drawable

import androidx.core.content.ContextCompat

import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.base.BaseContract
import com.ralvevex.app13283.fragment.comments.SubstanceCommentsFragment
import com.ralvevex.app13283.fragment.gallery.albums.SubstanceGalleryAlbumsFragment
import com.ralvevex.app13283.fragment.gallery.items.SubstanceGalleryFilesFragment
import com.ralvevex.app13283.fragment.gallery.pager.GalleryPagerFragmentSubstance
import com.ralvevex.app13283.model.gallery.Album
import com.ralvevex.app13283.model.gallery.albumfile.AlbumFile
import com.ralvevex.app13283.model.template.abstracttemplate.AbstractGalleryTemplate
import com.ralvevex.app13283.view.videoplayer.PlayerViewStyle

class SubstanceGalleryTemplate : AbstractGalleryTemplate() {

    /**
     * The !! throws NullPointerException if the scrubber drawable comes back null.
     */
    override fun createVideoViewStyle(baseContract: BaseContract, context: Context): PlayerViewStyle {
        val brandColor = baseContract.brandColor
        val timeBarColor = ContextCompat.getColor(context, R.color.text_grey_500)
        val scrubberDrawable: Drawable = ContextCompat.getDrawable(context, R.drawable.semi_transparent_time_bar_scrubber)!!
        return PlayerViewStyle(brandColor, timeBarColor, scrubberDrawable)
    }

    override fun createGalleryAlbumsFragment(): SubstanceGalleryAlbumsFragment {
        return SubstanceGalleryAlbumsFragment.newInstance()
    }

    override fun createCommentsFragment(galleryItem: AlbumFile): SubstanceCommentsFragment {
        return SubstanceCommentsFragment.newInstance(galleryItem)
    }

    /**
     * A null album is passed through to newInstance unchanged.
     */
    override fun createGalleryFilesFragment(album: Album?): SubstanceGalleryFilesFragment {
        return SubstanceGalleryFilesFragment.newInstance(album)
    }

    override fun getCommentDrawable(): Int  = R.drawable.ic_gallery_substance_comments
    /**
     * items is the caller's own mutable list, passed without a copy, and position is not
     * range-checked here.
     */
    override fun createGalleryPagerFragment(items: MutableList<AlbumFile>, position: Int): GalleryPagerFragmentSubstance {
        return GalleryPagerFragmentSubstance.newInstance(items, position)
    }

    /**
     * No label strings are set for comments, like and share; each of these three getters returns
     * null instead of a resource id.
     */
    override fun getCommentsString(): Int? = null
    override fun getLikeString(): Int? = null
    override fun getShareString(): Int? = null

    override fun getGalleryItemRes(): Int = R.layout.item_gallery_album_substance
    override fun getFileLayoutId(): Int = R.layout.item_gallery_photo_substance
}
