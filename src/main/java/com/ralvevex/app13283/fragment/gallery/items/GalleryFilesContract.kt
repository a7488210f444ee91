/*
 * Pairs the presenter and view of the album files screen. The view asks the presenter for files,
 * and the presenter answers through onAlbumFilesPaginationInfoRequestSuccess or onRequestError.
 */
package com.ralvevex.app13283.fragment.gallery.items

import android.content.res.Resources
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralvevex.app13283.base.fragment.BasePresenter
import com.ralvevex.app13283.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13283.model.PaginationResponse
import com.ralvevex.app13283.model.gallery.albumfile.AlbumFile

interface GalleryFilesContract {

    abstract class Presenter : BasePresenter() {
        abstract fun requestAlbumItems(albumId: Int?, id: Int?, count: Int?, isPagination: Boolean)
        abstract fun requestAlbumAllItems(id: Int?, count: Int?, isPagination: Boolean)
        /**
         * Nullable here, though GalleryFilesPresenter returns a non-null String.
         */
        abstract fun serverTitle(): String?
        abstract fun generateStaggeredItemSizes(resources: Resources, count: Int, itemWidth: Int): List<ViewGroup.LayoutParams>
    }

    /**
     * The view also serves as the swipe-to-refresh listener and a drawer-option hook.
     */
    interface View : OnDrawerOptionEnabled, SwipeRefreshLayout.OnRefreshListener {
        fun onAlbumFilesPaginationInfoRequestSuccess(response: PaginationResponse<AlbumFile>, isPagination: Boolean)
        /**
         * Gives either a string resource id or a raw message; both are nullable.
         */
        fun onRequestError(@StringRes errorId: Int?, errorMsg: String?)
    }
}
