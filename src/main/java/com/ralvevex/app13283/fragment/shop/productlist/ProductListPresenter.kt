/*
 * Fetches a category's products and changes wish-list membership through the shop repository,
 * which is taken from the menu controller once at construction. Every request passes the
 * presenter's coroutineContext and finishes in a success or an error lambda, which calls the
 * matching view callback.
 */
package com.ralvevex.app13283.fragment.shop.productlist

import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.component.network.repository.ShopRepository
import com.ralvevex.app13283.model.shop.ProductIdModel
import com.ralvevex.app13283.model.shop.productdetails.product.ProductModel

import timber.log.Timber

class ProductListPresenter(
    _view: ProductListContract.View,
    menuController: MenuController
) : ProductListContract.Presenter() {
    private val view: ProductListContract.View = _view
    private val shopRepository: ShopRepository = menuController.shopRepository

    override fun requestProductsListByCategory(
        categoryId: Int,
        lastItemId: Int?,
        isPagination: Boolean
    ) {
        Timber.d("requestProductsListByCategory $categoryId")
        // One fetch serves both the first load and later pages. For example, isPagination true
        // sends the response to onGetPaginationProducts, and false sends it to onProductsReceived.
        shopRepository.getShopCategoryProducts(
            categoryId,
            lastItemId,
            coroutineContext,
            { response ->
                if (isPagination) {
                    view.onGetPaginationProducts(response)
                } else {
                    view.onProductsReceived(response)
                }
            },
            { errorId, errorMsg ->
                view.onErrorReceived(errorId, errorMsg)
            }
        )
    }

    override fun requestAddToWishList(product: ProductModel) {
        val model = ProductIdModel(product.id)
        shopRepository.addProductToWishlist(model, coroutineContext, {
        }, { errorId, errorMsg ->
            view.onErrorReceived(errorId, errorMsg)
            // Success does nothing. On failure the error is reported and toggleWishListButton is
            // called with the same product, so the view can reverse that product's button.
            view.toggleWishListButton(product)
        })
    }

    override fun requestRemoveFromWishList(product: ProductModel) {
        shopRepository.deleteProductFromWishlist(product.id, coroutineContext, {
        }, { errorId, errorMsg ->
            view.onErrorReceived(errorId, errorMsg)
            // Failure is handled as for adding: report the error, then toggle the button for this
            // product.
            view.toggleWishListButton(product)
        })
    }
}
