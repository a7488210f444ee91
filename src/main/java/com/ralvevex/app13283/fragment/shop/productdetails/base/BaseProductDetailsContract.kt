/*
 * Declares the contract between a product-details screen and its presenter. The presenter requests
 * product info, wish-list changes and dimensions, and it reports the results back through the View
 * callbacks.
 */
package com.ralvevex.app13283.fragment.shop.productdetails.base

import com.ralvevex.app13283.adapter.PhotosAdapter
import com.ralvevex.app13283.base.fragment.BasePresenter
import com.ralvevex.app13283.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13283.model.shop.DimensionsModel
import com.ralvevex.app13283.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13283.view.ItemPickerView

interface BaseProductDetailsContract {

    interface View : PhotosAdapter.OnPhotoClickedListener, OnDrawerOptionEnabled, ItemPickerView.OnDimensionItemSelected {

        fun onProductInfoReceived(product: ProductModel)
        fun onGetDimensionsSuccess(dimensionsModels: MutableList<DimensionsModel>)

        /**
         * Called by the presenter after a failed wish-list add or remove.
         */
        fun toggleWishListButton()

        /**
         * Either argument may be null, because this method is passed directly as the repository's
         * error callback.
         */
        fun showErrorToast(errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter : BasePresenter() {
        abstract fun requestProductInfo(productId: Int)
        abstract fun requestAddToWishList(productId: Int)
        abstract fun requestRemoveFromWishList(productId: Int)

        abstract fun getDimensions(productModel: ProductModel)
    }
}
