/*
 * Forwards product-details requests to the shop repository and routes the results back to the
 * view. Each repository call gets the presenter's coroutineContext plus a success callback and an
 * error callback. Dimensions are built synchronously, with no request.
 */
package com.ralvevex.app13283.fragment.shop.productdetails.base

import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.component.network.repository.ShopRepository
import com.ralvevex.app13283.model.shop.ProductIdModel
import com.ralvevex.app13283.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13283.util.optionpicker.getDimensionsModels

import timber.log.Timber

class BaseProductDetailsPresenter(private val view: BaseProductDetailsContract.View,
                              menuController: MenuController) : BaseProductDetailsContract.Presenter() {
    
    private val requestManager: ShopRepository = menuController.shopRepository

    override fun requestProductInfo(productId: Int) {
        Timber.d("requestProductInfo")
        requestManager.getProductInfo(productId, coroutineContext, view::onProductInfoReceived, view::showErrorToast)
    }

    override fun requestAddToWishList(productId: Int) {
        val model = ProductIdModel(productId)
        // Success is ignored. On error the toast is shown and the wish-list button is toggled, so
        // only a failure changes the button here.
        requestManager.addProductToWishlist(model, coroutineContext, {}, { errorId, errorMsg ->
            view.showErrorToast(errorId, errorMsg)
            view.toggleWishListButton()
        })
    }

    override fun requestRemoveFromWishList(productId: Int) {
        requestManager.deleteProductFromWishlist(productId, coroutineContext, {}, { errorId, errorMsg ->
            view.showErrorToast(errorId, errorMsg)
            view.toggleWishListButton()
        })
    }

    override fun getDimensions(productModel: ProductModel) {
        // The dimension list is built from the product model alone, with an empty list as the
        // second argument.
        view.onGetDimensionsSuccess(getDimensionsModels(productModel, emptyList()))
    }
}
