package com.ralvevex.app13283.model.history

import com.ralvevex.app13283.model.settings.Currency

/**
 * A product (or a component of one) as it was bought; price is per item.
 */
data class PurchaseAppProduct(
        val name: String?,
        val imageName: String?,
        val currency: Currency,
        val price: Double,
        val priceWithDiscount: Double,
        val amount: Int,
        val productComponents: List<PurchaseAppProduct>?
)
