/*
 * Subclasses supply the price list, discount and dimensions, and the base answers the Priceable
 * and Discountable calls from them.
 */
package com.ralvevex.app13283.model.shop.productdetails.baseproductmodel

import android.os.Parcelable
import com.ralvevex.app13283.model.Priceable
import com.ralvevex.app13283.model.shop.Discountable
import com.ralvevex.app13283.model.shop.productdetails.dimension.Dimension
import com.ralvevex.app13283.model.shop.productdetails.price.Price
import com.ralvevex.app13283.model.shop.productdetails.price.valueIn

/**
 * What every sellable item shares: prices per currency, a percentage discount and optional
 * dimensions (variants), one of which may be picked.
 */
abstract class BaseProductModel : Parcelable, Priceable, Discountable {
    abstract val prices: List<Price>
    abstract val discount: Float
    abstract val dimensions: List<Dimension>?
    abstract var pickedDimension: Dimension?

    val hasAnyDimension: Boolean
        get() = !dimensions.isNullOrEmpty()

    /**
     * Java sees this getter as hasDiscount(), so it does not clash on the JVM with the
     * isDiscount() override below.
     */
    @get:JvmName("hasDiscount")
    val isDiscount: Boolean
        get() = discount > 0

    val isDiscounted: Boolean
        get() = isDiscount

    override fun isDiscount(): Boolean = isDiscount

    override fun discount(): Float = discount

    /**
     * A currency missing from prices gives 0.0.
     */
    override fun price(currencyId: Int): Double = prices.valueIn(currencyId)

    /**
     * discount is a percentage: price 50.0 with discount 20 gives 50 * 80 / 100 = 40.0.
     */
    override fun discountedPrice(currencyId: Int): Double = price(currencyId) * (100 - discount) / 100
}
