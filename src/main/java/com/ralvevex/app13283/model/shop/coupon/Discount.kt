package com.ralvevex.app13283.model.shop.coupon

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * A fixed discount amount in one currency.
 */
@Parcelize
data class Discount(val currencyId: Int, val value: Double) : Parcelable
