/*
 * Pairs a wish-list view, which receives removal results, wish pages and errors, with a presenter
 * that takes delete and page requests and answers through that view.
 */
package com.ralvevex.app13283.fragment.history.mywishlist

import androidx.annotation.StringRes
import com.ralvevex.app13283.base.fragment.BasePresenter
import com.ralvevex.app13283.fragment.BasePaginationListView
import com.ralvevex.app13283.model.PaginationResponse
import com.ralvevex.app13283.model.history.WishModel

interface MyWishListContract {

    interface View : BasePaginationListView {

        fun onProductRemovedFromWishList(model: WishModel)

        fun onWishListPaginationInfoRequestSuccess(response: PaginationResponse<WishModel>, isPagination: Boolean)

        fun showErrorToast(@StringRes errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter : BasePresenter() {

        abstract fun requestDeleteFromWishList(model: WishModel)

        /**
         * A false isPagination asks for the first page again; a true one continues after the last
         * loaded page.
         */
        abstract fun requestWishesPaginationInfo(isPagination: Boolean)
    }
}
