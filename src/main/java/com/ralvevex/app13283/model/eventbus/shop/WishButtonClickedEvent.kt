/*
 * Wraps a non-null ProductModel; equals and hashCode follow that product's own equals and
 * hashCode.
 */
package com.ralvevex.app13283.model.eventbus.shop

import com.ralvevex.app13283.model.shop.productdetails.product.ProductModel

data class WishButtonClickedEvent(val product: ProductModel)
