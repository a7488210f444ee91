package com.ralvevex.app13283.model.shop.productdetails.dimension

import android.os.Parcelable
import com.ralvevex.app13283.model.Priceable
import com.ralvevex.app13283.model.shop.Discountable
import com.ralvevex.app13283.model.shop.productdetails.option.Option
import com.ralvevex.app13283.model.shop.productdetails.price.Price
import com.ralvevex.app13283.model.shop.productdetails.price.valueIn
import kotlinx.android.parcel.Parcelize

/**
 * A variant of a product given by its options, with its own prices and stock. discount is a
 * percentage; quantity is the stock (null when unlimited).
 */
@Parcelize
data class Dimension(
        val id: Int = 0,
        val options: List<Option> = emptyList(),
        val prices: List<Price> = emptyList(),
        val discount: Float = 0f,
        val quantity: Int? = null,
        var quantityInCart: Int = 0
) : Parcelable, Priceable, Discountable {

    @get:JvmName("hasDiscount")
    val isDiscount: Boolean
        get() = discount > 0

    val isDiscounted: Boolean
        get() = isDiscount

    override fun isDiscount(): Boolean = isDiscount

    override fun discount(): Float = discount

    override fun price(currencyId: Int): Double = prices.valueIn(currencyId)

    override fun discountedPrice(currencyId: Int): Double = price(currencyId) * (100 - discount) / 100
}
