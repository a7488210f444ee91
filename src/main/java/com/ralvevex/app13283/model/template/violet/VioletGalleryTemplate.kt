/*
 * Supplies the violet variant of the gallery: fragments for the album list, the files of an album,
 * a pager over files and the comments on one file, plus the string, layout and icon resource ids
 * that gallery screens read. The video player style matches the feed template's, with the brand
 * colour in both colour slots and the outline scrubber drawable, whose absence throws at once
 * through !!.
 */
package com.ralvevex.app13283.model.template.violet

import android.content.Context
import androidx.core.content.ContextCompat
import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.base.BaseContract
import com.ralvevex.app13283.fragment.comments.VioletCommentsFragment
import com.ralvevex.app13283.fragment.gallery.albums.VioletGalleryAlbumsFragment
import com.ralvevex.app13283.fragment.gallery.items.VioletGalleryFilesFragment
import com.ralvevex.app13283.fragment.gallery.pager.GalleryPagerFragmentViolet
import com.ralvevex.app13283.model.gallery.Album
import com.ralvevex.app13283.model.gallery.albumfile.AlbumFile
import com.ralvevex.app13283.model.template.abstracttemplate.AbstractGalleryTemplate
import com.ralvevex.app13283.view.videoplayer.PlayerViewStyle

class VioletGalleryTemplate
    : AbstractGalleryTemplate() {

    override fun createVideoViewStyle(baseContract: BaseContract, context: Context): PlayerViewStyle =
        PlayerViewStyle(baseContract.brandColor,
                baseContract.brandColor,
                ContextCompat.getDrawable(context, R.drawable.outline_time_bar_scrubber)!!
        )

    override fun createGalleryAlbumsFragment(): VioletGalleryAlbumsFragment = VioletGalleryAlbumsFragment.newInstance()

    override fun createCommentsFragment(galleryItem: AlbumFile): VioletCommentsFragment = VioletCommentsFragment.newInstance(galleryItem)

    // album may be null and is forwarded unchanged to the files fragment.
    override fun createGalleryFilesFragment(album: Album?): VioletGalleryFilesFragment = VioletGalleryFilesFragment.newInstance(album)

    // position is forwarded unchecked, so keeping it within the bounds of items is left to the
    // caller.
    override fun createGalleryPagerFragment(items: MutableList<AlbumFile>, position: Int): GalleryPagerFragmentViolet = GalleryPagerFragmentViolet.newInstance(items, position)

    // Comments and likes return plural resources, so the caller picks the wording by count; share
    // returns a plain string resource.
    override fun getCommentsString(): Int = R.plurals.COMMENT

    override fun getLikeString(): Int = R.plurals.LIKE

    override fun getShareString(): Int = R.string.SHARE

    override fun getGalleryItemRes(): Int = R.layout.item_gallery_album_violet

    override fun getFileLayoutId(): Int = R.layout.item_gallery_photo_violet

    override fun getCommentDrawable(): Int = R.drawable.ic_gallery_blueberry_comments
}
