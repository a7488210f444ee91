package com.ralvevex.app13283.view.coupon

import android.content.Context
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import com.ralvevex.app13283.R
import com.ralvevex.app13283.util.extension.android.colorizeBackgroundStroke
import com.ralvevex.app13283.util.stylefactory.blueberryBorderedButtonBg

/**
 * A blueberry-styled coupon view. It gives the base class its own layout. After the base sets the
 * result icon and flag, it tints the code field's background stroke green on success or red on
 * error. setApplyCouponButtonColor replaces the apply button background with a bordered drawable
 * built from the given color.
 */
class BlueberryCouponView @JvmOverloads constructor(context: Context,
                                                    attrs: AttributeSet? = null,
                                                    defStyleAttr: Int = 0)
    : BaseCouponView(context, attrs, defStyleAttr) {

    fun setApplyCouponButtonColor(color: Int) {
        mApplyCouponButton?.background = resources.blueberryBorderedButtonBg(color)
    }

    override fun onCouponVerifySuccess() {
        // Calling super first keeps the base flag and icon in step, as @CallSuper requires.
        super.onCouponVerifySuccess()
        mPromoCodeView?.colorizeBackgroundStroke(ContextCompat.getColor(context, R.color.blueberry_green))
    }

    override fun onCouponVerifyError() {
        super.onCouponVerifyError()
        mPromoCodeView?.colorizeBackgroundStroke(ContextCompat.getColor(context, R.color.blueberry_red))
    }

    /**
     * This returns a constant, which matters because the base calls it from its init before this
     * class is initialized.
     */
    override fun getCouponLayout(): Int = R.layout.coupon_view_blueberry

}
