/*
 * Each setter writes into one shared request and returns the builder, so the calls chain in any
 * order before build(), which copies the request with its own products list.
 */
package com.ralvevex.app13283.model.shop.purchase

import com.ralvevex.app13283.model.shop.productdetails.component.totalQuantity
import com.ralvevex.app13283.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13283.model.shop.purchase.purchasedelivery.PurchaseDelivery
import com.ralvevex.app13283.model.shop.purchase.purchaserequestmodel.PurchaseRequestModel

/**
 * Collects a purchase request step by step; cart products become order lines with their picked
 * dimension and picked components.
 */
class PurchaseRequestBuilder {
    /**
     * Lives as long as the builder; every build() copies it.
     */
    private val request = PurchaseRequestModel()

    fun setProducts(products: List<ProductModel>) = apply {
        // Each cart product becomes one line with its quantityInCart and picked dimension id, or
        // null without one; each picked component becomes a nested line whose quantity is its free
        // plus paid picks, e.g. 2 + 1 = 3.
        request.products = ArrayList(products.map { product ->
            PurchaseProduct(
                    productId = product.id,
                    dimensionId = product.pickedDimension?.id,
                    quantity = product.quantityInCart,
                    components = product.pickedComponents.map { PurchaseProduct(it.productId, null, it.totalQuantity()) }
            )
        })
    }

    fun setDelivery(delivery: PurchaseDelivery?) = apply { request.delivery = delivery }

    fun setComment(comment: String?) = apply { request.comment = comment }

    fun setCouponCode(couponCode: String?) = apply { request.couponCode = couponCode }

    fun setCreateAsNewClient(createAsNewClient: Boolean) = apply { request.createAsNewClient = createAsNewClient }

    fun setPaymentType(paymentType: Int) = apply { request.paymentType = paymentType }

    fun setPaymentProvider(paymentProvider: Int) = apply { request.paymentProvider = paymentProvider }

    fun build(): PurchaseRequestModel = request.copy(products = ArrayList(request.products))
}
