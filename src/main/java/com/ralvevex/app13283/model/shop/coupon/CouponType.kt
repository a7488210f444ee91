/*
 * Coupon kinds read by Gson from codes "0" to "2"; type() returns that same number.
 */
package com.ralvevex.app13283.model.shop.coupon

import com.google.gson.annotations.SerializedName

enum class CouponType(private val code: Int) {
    @SerializedName("0") PERCENT(0),
    @SerializedName("1") FIXED_AMOUNT(1),
    @SerializedName("2") FREE_SHIPPING(2);

    fun type(): Int = code
}
