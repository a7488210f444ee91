/*
 * A vertical layout for entering a coupon, with the layout itself supplied by the subclass. init
 * inflates that layout into this view, then looks up the toggle link, the collapsible container,
 * the code field and the apply button by id. Tapping the link scales the container in or out.
 * Tapping apply hands the trimmed field text to the registered OnButtonsClickListener. The caller
 * reports the verification result through onCouponVerifySuccess or onCouponVerifyError, which set
 * the field's end icon and the flag that couponCode reads.
 */
package com.ralvevex.app13283.view.coupon

import android.content.Context
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import com.ralvevex.app13283.R
import com.google.android.material.textfield.TextInputEditText

abstract class BaseCouponView @JvmOverloads constructor(context: Context,
                                                        attrs: AttributeSet? = null,
                                                        defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {

    protected var mPromoCodeView: TextInputEditText? = null
    private var mOnButtonsClickListener: OnButtonsClickListener? = null
    private var mUseCouponView: TextView? = null
    private var mContainerCoupon: LinearLayout? = null
    protected var mApplyCouponButton: Button? = null

    /**
     * Only the two verify callbacks change this flag, so couponCode stays empty until a success is
     * reported.
     */
    private var isProperCouponUsed = false

    // Declared before init so the listener exists when init attaches it
    private val mOnClickListener = View.OnClickListener { v ->
        when (v.id) {
            R.id.enter_coupon -> showPromoCodeView()
            R.id.confirm_button -> {
                // The trim removes spaces and control characters at both ends. A missing field
                // sends an empty string, and with no listener registered the tap does nothing.
                mOnButtonsClickListener?.onApplyButtonClicked(mPromoCodeView?.text?.toString()?.trim { it <= ' ' } ?: "")
            }
        }
    }

    init {
        orientation = LinearLayout.VERTICAL
        // Inflating with this as the root attaches the children here, so the findViewById calls
        // that follow can find them. An id that is absent leaves its field null, and the later
        // safe calls skip it.
        View.inflate(context, getCouponLayout(), this)
        mUseCouponView = findViewById(R.id.enter_coupon)
        mContainerCoupon = findViewById(R.id.container_coupon)
        mPromoCodeView = findViewById(R.id.promocode)
        mApplyCouponButton = findViewById(R.id.confirm_button)
        setOnClickListener()

        // The underline covers the whole link text, from index 0 to its length.
        val spannableString = SpannableString(mUseCouponView?.text)
        spannableString.setSpan(UnderlineSpan(), 0, spannableString.length, 0)
        mUseCouponView?.text = spannableString
    }

    /**
     * This is called from init during the base constructor, before subclass properties are
     * initialized. Implementations must return a value that does not depend on their own state.
     */
    @LayoutRes
    internal abstract fun getCouponLayout(): Int

    private fun setOnClickListener() {
        mApplyCouponButton?.setOnClickListener(mOnClickListener)
        mUseCouponView?.setOnClickListener(mOnClickListener)
    }

    fun setOnButtonsClickListener(listener: OnButtonsClickListener) {
        mOnButtonsClickListener = listener
    }

    /**
     * Returns the trimmed code only after a success is reported; otherwise it returns "".
     */
    val couponCode: String
        get() {
            if (this.isProperCouponUsed) {
                return mPromoCodeView?.text?.toString()?.trim { it <= ' ' } ?: ""
            }
            return ""
        }

    interface OnButtonsClickListener {
        fun onApplyButtonClicked(couponText: String)
    }

    private fun showPromoCodeView() {
        // A visible container is collapsed. A hidden or gone one, or a missing one, takes the show
        // path.
        if (mContainerCoupon != null && mContainerCoupon?.visibility == View.VISIBLE) {
            hideCoupon()
        } else {
            showCoupon()
        }
    }

    private fun hideCoupon() {
        // The container shrinks to scale 0 first, and only the end action sets it to GONE, so the
        // shrink stays visible on screen.
        mContainerCoupon?.animate()?.scaleX(0f)?.scaleY(0f)?.withEndAction { mContainerCoupon!!.visibility = View.GONE }?.start()
    }

    private fun showCoupon() {
        // The container must be VISIBLE before it scales back to 1, or the animation would not be
        // seen.
        mContainerCoupon?.visibility = View.VISIBLE
        mContainerCoupon?.animate()?.scaleX(1f)?.scaleY(1f)?.start()
    }

    /**
     * Overrides must call super so that both the icon and isProperCouponUsed are updated.
     */
    @CallSuper
    open fun onCouponVerifySuccess() {
        mPromoCodeView?.setCompoundDrawablesWithIntrinsicBounds(
                0, 0, R.drawable.ic_booking_confirm_coupon_approved, 0)
        isProperCouponUsed = true
    }

    open fun onCouponVerifyError() {
        mPromoCodeView?.setCompoundDrawablesWithIntrinsicBounds(
                0, 0, R.drawable.ic_booking_confirm_coupon_not_approved, 0)
        isProperCouponUsed = false
    }

}
