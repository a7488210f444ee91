package com.ralvevex.app13283.model.shop.productdetails.component

import android.os.Parcelable
import com.ralvevex.app13283.model.Priceable
import com.ralvevex.app13283.model.file.geekFile.GeekFile
import com.ralvevex.app13283.model.shop.productdetails.price.Price
import com.ralvevex.app13283.model.shop.productdetails.price.valueIn
import kotlinx.android.parcel.Parcelize

/**
 * A sub product (e.g. an ingredient) that can be added to a product. canBeFree marks components
 * that may be taken among the product's free components; componentQuantity caps how many can be
 * picked. The picked amount is split into free and paid picks; isOfferedFree is set while free
 * picks of it are still being offered.
 */
@Parcelize
data class Component(
        val id: Int = 0,
        val productId: Int = 0,
        val productName: String? = null,
        val files: List<GeekFile> = emptyList(),
        val prices: List<Price> = emptyList(),
        val canBeFree: Boolean = false,
        val componentQuantity: Int? = null,
        var selectedFreeCount: Int = 0,
        var selectedNotFreeCount: Int = 0,
        var isOfferedFree: Boolean = false
) : Parcelable, Priceable {

    override fun price(currencyId: Int): Double = prices.valueIn(currencyId)
}
