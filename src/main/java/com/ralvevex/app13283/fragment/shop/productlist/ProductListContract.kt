/*
 * Pairs the product-list presenter with its view. The view asks for a category's products or
 * wish-list changes, and the presenter answers through the view's callbacks.
 */
package com.ralvevex.app13283.fragment.shop.productlist

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app13283.base.fragment.BasePresenter
import com.ralvevex.app13283.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13283.model.PaginationResponse
import com.ralvevex.app13283.model.shop.productdetails.product.ProductModel

interface ProductListContract {

    abstract class Presenter : BasePresenter() {
        /**
         * lastItemId marks where the next page starts. isPagination tells the presenter whether to
         * answer through onGetPaginationProducts or onProductsReceived.
         */
        internal abstract fun requestProductsListByCategory(
            categoryId: Int,
            lastItemId: Int?,
            isPagination: Boolean
        )

        internal abstract fun requestAddToWishList(product: ProductModel)

        internal abstract fun requestRemoveFromWishList(product: ProductModel)
    }

    interface View : OnDrawerOptionEnabled, SwipeRefreshLayout.OnRefreshListener {
        fun onErrorReceived(serverErrorId: Int?, serverErrorMsg: String?)

        fun onProductsReceived(products: PaginationResponse<out ProductModel>)

        fun onGetPaginationProducts(products: PaginationResponse<out ProductModel>)

        fun toggleWishListButton(product: ProductModel)
    }
}
