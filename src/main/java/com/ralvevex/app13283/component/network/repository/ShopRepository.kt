/*
 * Hands each shop API call to one of two shared helpers: runWithoutResultAsync for delete and
 * wishlist calls, whose success callback takes no value, and runAsync for calls whose success
 * callback receives a parsed model. Every method calls the ShopApi method at once to build the
 * request, then passes it on with the caller's coroutine context, both callbacks and the one
 * TokenErrorHandler the repository holds. The failure callback takes a nullable Int and a nullable
 * String, so callers must handle either being absent.
 */
package com.ralvevex.app13283.component.network.repository

import com.ralvevex.app13283.component.network.TokenErrorHandler
import com.ralvevex.app13283.component.network.api.ShopApi
import com.ralvevex.app13283.model.PaginationResponse
import com.ralvevex.app13283.model.shop.ProductIdModel
import com.ralvevex.app13283.model.shop.ShopCategoryModel
import com.ralvevex.app13283.model.shop.coupon.CouponModel
import com.ralvevex.app13283.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13283.model.shop.purchase.PurchaseResponse
import com.ralvevex.app13283.model.shop.purchase.purchaserequestmodel.PurchaseRequestModel
import com.ralvevex.app13283.util.extension.runAsync
import com.ralvevex.app13283.util.extension.runWithoutResultAsync
import kotlin.coroutines.CoroutineContext

class ShopRepository(private val shopApi: ShopApi,
                     private val tokenErrorHandler: TokenErrorHandler) {

    /**
     * The ShopApi call in the argument list is evaluated here, before runWithoutResultAsync gets
     * it; the other methods follow the same order.
     */
    fun deletePurchase(purchaseId: Int, coroutineContext: CoroutineContext, onSuccess: () -> Unit, onFailed: (Int?, String?) -> Unit) {
        runWithoutResultAsync(shopApi.deletePurchase(purchaseId), coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun deleteProductFromWishlist(productId: Int, coroutineContext: CoroutineContext, onSuccess: () -> Unit, onFailed: (Int?, String?) -> Unit) {
        runWithoutResultAsync(shopApi.deleteProductFromWishlist(productId), coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun addProductToWishlist(model: ProductIdModel, coroutineContext: CoroutineContext, onSuccess: () -> Unit, onFailed: (Int?, String?) -> Unit) {
        runWithoutResultAsync(shopApi.addProductToWishlist(model), coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun getShopCategories(parentId: Int?, coroutineContext: CoroutineContext, onSuccess: (List<ShopCategoryModel>) -> Unit, onFailed: (Int?, String?) -> Unit) {
        // The API takes the parent id as a string: parentId 5 is sent as "5", and a null parentId
        // is sent as an empty string.
        runAsync(shopApi.getShopCategories(parentId?.toString() ?: ""), coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    /**
     * lastItemId goes to the API unchanged, including null; the success callback gets a
     * PaginationResponse page of products.
     */
    fun getShopCategoryProducts(categoryId: Int, lastItemId: Int?, coroutineContext: CoroutineContext, onSuccess: (PaginationResponse<out ProductModel>) -> Unit, onFailed: (Int?, String?) -> Unit) {
        runAsync(shopApi.getShopCategoryProducts(categoryId, lastItemId), coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun getProductInfo(productId: Int, coroutineContext: CoroutineContext, onSuccess: (ProductModel) -> Unit, onFailed: (Int?, String?) -> Unit) {
        runAsync(shopApi.getProductInfo(productId), coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    /**
     * The coupon code is sent together with the product ids, and the resulting CouponModel is
     * delivered through onSuccess.
     */
    fun getCouponDiscount(couponCode: String, productIds: List<Int>, coroutineContext: CoroutineContext, onSuccess: (CouponModel) -> Unit, onFailed: (Int?, String?) -> Unit) {
        runAsync(shopApi.getCouponDiscount(couponCode, productIds), coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun makePurchase(requestModel: PurchaseRequestModel, coroutineContext: CoroutineContext, onSuccess: (PurchaseResponse) -> Unit, onFailed: (Int?, String?) -> Unit) {
        runAsync(shopApi.makePurchase(requestModel), coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }
}
