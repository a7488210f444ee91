package com.ralvevex.app13283.model

interface Priceable {
    /**
     * The price in the given currency.
     */
    fun price(currencyId: Int): Double
}
