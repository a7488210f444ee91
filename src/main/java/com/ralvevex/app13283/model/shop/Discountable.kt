package com.ralvevex.app13283.model.shop

interface Discountable {
    fun isDiscount(): Boolean
    fun discount(): Float
    /**
     * The result depends on the currency id.
     */
    fun discountedPrice(currencyId: Int): Double
}
