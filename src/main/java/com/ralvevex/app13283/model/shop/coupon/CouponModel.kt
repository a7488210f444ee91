package com.ralvevex.app13283.model.shop.coupon

/**
 * A verified coupon. applicantIds are the ids of the products or services it applies to; a
 * percentage discount, when given, wins over the per-currency discounts.
 */
data class CouponModel(
        val type: CouponType? = null,
        val applicantIds: List<Int> = emptyList(),
        val percentDiscountAmount: Int? = null,
        val discounts: List<Discount> = emptyList()
)
