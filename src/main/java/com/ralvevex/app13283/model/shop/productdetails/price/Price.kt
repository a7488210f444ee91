package com.ralvevex.app13283.model.shop.productdetails.price

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Price(val currencyId: Int, val value: Double) : Parcelable

/**
 * The value in the given currency, or 0 when the list has no price in it.
 */
fun List<Price>.valueIn(currencyId: Int): Double = firstOrNull { it.currencyId == currencyId }?.value ?: 0.0
