package com.ralvevex.app13283.model.shop.purchase

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * One ordered item: the product (or a component of it) with its dimension and quantity.
 */
@Parcelize
data class PurchaseProduct(
        val productId: Int,
        val dimensionId: Int? = null,
        val quantity: Int,
        val components: List<PurchaseProduct>? = null
) : Parcelable
