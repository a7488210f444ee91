/*
 * Sends delete and page requests to repositories held by menuController and hands each result or
 * error back to the view, keeping a cursor for paging.
 */
package com.ralvevex.app13283.fragment.history.mywishlist

import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.model.history.WishModel
import timber.log.Timber

class MyWishListPresenter(
    private val view: MyWishListContract.View,
    private val menuController: MenuController
) : MyWishListContract.Presenter() {

    private var lastId: Int? = null

    override fun requestDeleteFromWishList(model: WishModel) {
        Timber.d("requestDeleteFromWishList, $model")
        menuController.shopRepository
            .deleteProductFromWishlist(model.productId, coroutineContext, {
                view.onProductRemovedFromWishList(model)
            }, view::showErrorToast)
    }

    override fun requestWishesPaginationInfo(isPagination: Boolean) {
        Timber.d("requestWishesPaginationInfo")
        // Example: after a page ending with wishId 42, a continuation request sends 42, while a
        // refresh sends null.
        lastId = if (isPagination) lastId else null
        menuController.myAccountRepository
            .getMyWishListPaginationInfo(lastId, coroutineContext, {
                // An empty or null page leaves the cursor as it was, and the view still gets the
                // response.
                it.data?.takeIf { data -> data.isNotEmpty() }?.run { lastId = this.last().wishId }
                view.onWishListPaginationInfoRequestSuccess(it, isPagination)
                view.hideLoading()
            }, { errorId, error ->
                view.showErrorToast(errorId, error)
                view.hideLoading()
            })
    }
}
