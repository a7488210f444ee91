package com.ralvevex.app13283.model.history

import com.ralvevex.app13283.model.file.geekFile.GeekFile
import com.ralvevex.app13283.model.shop.productdetails.price.Price

/**
 * A wished product: wishId is the wish-list entry, productId the product.
 */
data class WishModel(
        val wishId: Int = 0,
        val productId: Int = 0,
        val name: String? = null,
        val files: List<GeekFile> = emptyList(),
        val prices: List<Price> = emptyList()
)
