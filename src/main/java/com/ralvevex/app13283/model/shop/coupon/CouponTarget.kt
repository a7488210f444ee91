package com.ralvevex.app13283.model.shop.coupon

import com.google.gson.annotations.SerializedName

/**
 * What a coupon applies to: the whole shop, chosen products, all booking services or chosen
 * services.
 */
enum class CouponTarget(private val code: Int) {
    @SerializedName("0") WHOLE_SHOP(0),
    @SerializedName("1") PRODUCTS(1),
    @SerializedName("2") ALL_SERVICES(2),
    @SerializedName("3") SERVICES(3);

    fun type(): Int = code
}
