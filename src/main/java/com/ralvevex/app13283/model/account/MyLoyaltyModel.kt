/*
 * Pairs a discount's description with its value, both nullable text.
 */
package com.ralvevex.app13283.model.account

data class MyLoyaltyModel(
        val discountDescription: String?,
        val discountValue: String?
)
