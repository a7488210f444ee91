package com.ralvevex.app13283.model.shop.productdetails.dimension

/**
 * True when the stock left after what is already in the cart is used up; no dimension, or one
 * with unlimited stock, is never out of stock.
 */
fun isOutOfStock(dimension: Dimension?): Boolean {
    val quantity = dimension?.quantity ?: return false
    return quantity - dimension.quantityInCart <= 0
}
