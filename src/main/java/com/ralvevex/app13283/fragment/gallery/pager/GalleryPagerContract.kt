/*
 * Declares the gallery pager contract: the view shows the like animation and the result of a like
 * toggle, and the presenter sends like and share requests, flips a file's like state and keeps a
 * page index for each key.
 */
package com.ralvevex.app13283.fragment.gallery.pager

import androidx.annotation.StringRes

import com.ralvevex.app13283.base.fragment.BasePresenter
import com.ralvevex.app13283.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13283.model.gallery.albumfile.AlbumFile

interface GalleryPagerContract {

    interface View : OnDrawerOptionEnabled {

        fun startLikeAnimation()
        fun onToggleLikeSuccess()
        /**
         * Used directly as the repository's error callback, so either argument may be null.
         */
        fun onToggleLikeError(@StringRes errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter : BasePresenter() {

        abstract fun requestToggleLike(itemId: Int)
        abstract fun requestIncrementAmountOfShares(itemId: Int)
        abstract fun updateLikesInModel(newIsLiked: AlbumFile)
        abstract fun saveCurrentPage(page: Int, key: String)
        abstract fun getCurrentPage(key: String): Int?
        abstract fun clearCurrentPage(key: String)
    }
}
