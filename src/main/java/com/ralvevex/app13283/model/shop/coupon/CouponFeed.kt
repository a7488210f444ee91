package com.ralvevex.app13283.model.shop.coupon

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * A coupon advertised in the news feed; type and target hold CouponType and CouponTarget codes.
 */
@Parcelize
data class CouponFeed(
        val couponCode: String? = null,
        val description: String? = null,
        val imageName: String? = null,
        val type: Int = 0,
        val target: Int = 0,
        val percentDiscountAmount: String? = null,
        val discounts: List<Discount> = emptyList()
) : Parcelable
