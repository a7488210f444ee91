package com.ralvevex.app13283.model.shop.productdetails.product

import com.ralvevex.app13283.model.shop.productdetails.dimension.Dimension
import com.ralvevex.app13283.model.shop.productdetails.dimension.isOutOfStock

fun isOutOfStock(product: ProductModel): Boolean = product.isOutOfStock

fun firstAvailableDimension(product: ProductModel): Dimension? =
        product.dimensions?.firstOrNull { !isOutOfStock(it) }

/**
 * Offers the components that may be free as free while the product still has free picks left.
 */
fun setupComponentFreeStatus(product: ProductModel) {
    val hasFreeLeft = product.availableFreeComponents() > 0
    product.components.forEach { it.isOfferedFree = it.canBeFree && hasFreeLeft }
}
