/*
 * Priced items that report whether a discount applies and give a discounted price per currency.
 */
package com.ralvevex.app13283.model.shop

import com.ralvevex.app13283.model.Priceable

interface Discountable : Priceable {
    fun isDiscount(): Boolean
    fun discount(): Float
    fun discountedPrice(currencyId: Int): Double
}
