/*
 * Coupon view that uses the substance layout, paints the apply button from a brand gradient, and
 * tints the promo code field's stroke green after a successful check or red after a failed one,
 * each time after the base handling has run.
 */
package com.ralvevex.app13283.view.coupon

import android.content.Context
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import com.ralvevex.app13283.R
import com.ralvevex.app13283.model.settings.brandgradient.BrandGradient
import com.ralvevex.app13283.util.extension.android.colorizeBackgroundStroke
import com.ralvevex.app13283.util.stylefactory.substanceButtonStrokeBg

class SubstanceCouponView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : BaseCouponView(context, attrs, defStyleAttr) {

    /**
     * The safe call leaves the background unchanged when the base view holds no apply button.
     */
    fun setApplyCouponButtonColor(brandGradient: BrandGradient) {
        mApplyCouponButton?.background =
                resources.substanceButtonStrokeBg(brandGradient)
    }

    override fun onCouponVerifySuccess() {
        super.onCouponVerifySuccess()
        // The stroke colour is resolved from resources on each call, so it follows the current
        // theme of the context.
        mPromoCodeView?.colorizeBackgroundStroke(ContextCompat.getColor(context, R.color.blueberry_green))
    }

    override fun onCouponVerifyError() {
        super.onCouponVerifyError()
        mPromoCodeView?.colorizeBackgroundStroke(ContextCompat.getColor(context, R.color.blueberry_red))
    }

    override fun getCouponLayout(): Int {
        return R.layout.coupon_view_substance
    }
}
