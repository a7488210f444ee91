/*
 * Declares the factory methods that a concrete gallery template must implement. A subclass
 * supplies the albums, files, pager and comments fragments, the item and file layout IDs, and the
 * video player style. It also supplies the like, comment and share text resources and the comment
 * drawable.
 */
package com.ralvevex.app13283.model.template.abstracttemplate

import android.content.Context
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.annotation.PluralsRes
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import com.ralvevex.app13283.activity.base.BaseContract
import com.ralvevex.app13283.fragment.comments.BaseCommentsFragment
import com.ralvevex.app13283.fragment.gallery.items.BaseGalleryFilesFragment
import com.ralvevex.app13283.fragment.gallery.pager.BaseGalleryPagerFragment
import com.ralvevex.app13283.model.gallery.Album
import com.ralvevex.app13283.model.gallery.albumfile.AlbumFile
import com.ralvevex.app13283.view.videoplayer.PlayerViewStyle

abstract class AbstractGalleryTemplate {

    @LayoutRes
    abstract fun getGalleryItemRes(): Int

    abstract fun createVideoViewStyle(baseContract: BaseContract, context: Context): PlayerViewStyle
    /**
     * Only the albums fragment is typed as a plain Fragment; the other fragment factories return
     * gallery-specific base types.
     */
    abstract fun createGalleryAlbumsFragment(): Fragment
    /**
     * album is nullable, so an implementation must also build the files fragment when no album is
     * given.
     */
    abstract fun createGalleryFilesFragment(album: Album?): BaseGalleryFilesFragment
    abstract fun createGalleryPagerFragment(items: MutableList<AlbumFile>, position: Int): BaseGalleryPagerFragment

    abstract fun createCommentsFragment(galleryItem: AlbumFile): BaseCommentsFragment

    @LayoutRes
    abstract fun getFileLayoutId(): Int

    /**
     * The like, comments and share getters return nullable resource IDs, so callers must check for
     * null before resolving the plural or string.
     */
    @PluralsRes
    abstract fun getLikeString(): Int?

    @PluralsRes
    abstract fun getCommentsString(): Int?

    @StringRes
    abstract fun getShareString(): Int?

    @DrawableRes
    abstract fun getCommentDrawable(): Int
}
