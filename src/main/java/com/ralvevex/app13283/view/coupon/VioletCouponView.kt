/*
 * Coupon view that keeps all base coupon behaviour and only supplies the violet layout resource.
 */
package com.ralvevex.app13283.view.coupon

import android.content.Context
import android.util.AttributeSet
import com.ralvevex.app13283.R

class VioletCouponView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : BaseCouponView(context, attrs, defStyleAttr) {

    override fun getCouponLayout(): Int {
        return R.layout.coupon_view_violet
    }
}
