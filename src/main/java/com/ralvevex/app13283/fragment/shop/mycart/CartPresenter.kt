/*
 * Forwards wishlist add and remove requests for a product id to the shop repository held by the
 * menu controller, running them in the presenter's coroutine context.
 */
package com.ralvevex.app13283.fragment.shop.mycart

import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.model.shop.ProductIdModel

class CartPresenter(private val view: CartContract.View, menuController: MenuController)
    : CartContract.Presenter() {

    private val shopRepository = menuController.shopRepository

    override fun requestAddToWishList(productId: Int) {
        // Success is ignored, so only a failure reaches the view: it shows the error code and
        // message, then toggles that product's wishlist button.
        shopRepository.addProductToWishlist(ProductIdModel(productId), coroutineContext, {
        }, { errorCode, errorMessage ->
            view.showErrorToast(errorCode, errorMessage)
            view.toggleWishListButton(productId)
        })
    }

    override fun requestRemoveFromWishList(productId: Int) {
        shopRepository.deleteProductFromWishlist(productId, coroutineContext, {
        }, { errorCode, errorMessage ->
            view.showErrorToast(errorCode, errorMessage)
            view.toggleWishListButton(productId)
        })
    }
}
