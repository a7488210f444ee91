/*
 * Applies the blueberry theme to the finalize-purchase screen by overriding hooks of
 * BaseFinalizePurchaseFragment. It supplies the layout, marks the mandatory fields, and sets the
 * selected and unselected button looks. It also tints the checkboxes and the coupon apply button,
 * and routes progress states to the confirm button. Selected buttons get a brand-color fill with
 * white text, while unselected ones get a bordered background with blueberry_black text.
 */
package com.ralvevex.app13283.fragment.shop.finalize

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.Button

import androidx.core.content.ContextCompat

import com.ralvevex.app13283.R
import com.ralvevex.app13283.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13283.util.colorizeButtons
import com.ralvevex.app13283.util.showTextViewsAsMandatoryRed
import com.ralvevex.app13283.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app13283.util.extension.android.colorizeBackgroundStroke
import com.ralvevex.app13283.util.stylefactory.blueberryBorderedButtonBg
import com.ralvevex.app13283.util.stylefactory.roundCheckbox
import com.ralvevex.app13283.view.coupon.BlueberryCouponView

import kotlinx.android.synthetic.main.fragment_finalize_purchase_blueberry.*

class BlueberryFinalizePurchaseFragment : BaseFinalizePurchaseFragment() {

    override val layoutId = R.layout.fragment_finalize_purchase_blueberry

    // Resolved lazily because a context exists only while the fragment is attached; the first read
    // throws if the fragment is detached.
    private val unselectedColor by lazy { ContextCompat.getColor(context!!, R.color.blueberry_black) }
    override val termsAndPrivacyTextColor by lazy { ContextCompat.getColor(context!!, R.color.violet_green) }

    override fun setMandatoryFields() = showTextViewsAsMandatoryRed(
        phoneTv, firstNameTv, lastNameTv, emailTv
    )

    override fun selectButton(button: Button) {
        colorizeButtons(brandColor, button)
        button.setTextColor(Color.WHITE)
    }

    override fun unSelectButton(button: Button) {
        button.setBackground(button.resources.blueberryBorderedButtonBg(brandColor))
        button.setTextColor(unselectedColor)
    }

    // The login and coupon buttons use brandColor, while the checkboxes and confirm button read
    // menuController.brandColor. The cast throws ClassCastException if couponView is not a
    // BlueberryCouponView.
    override fun initButtonsBackground() {
        logInBtn.colorizeBackgroundStroke(brandColor)
        (couponView as BlueberryCouponView).setApplyCouponButtonColor(brandColor)
        agreeWithTermsCb.setButtonDrawable(context!!.roundCheckbox(menuController.brandColor))
        createAccountCb.setButtonDrawable(context!!.roundCheckbox(menuController.brandColor))
        confirmPurchaseButton.run {
            setIndeterminateProgressMode(true)
            setFilledStyle(menuController.brandColor)
        }
    }

    // These rely on the indeterminate progress mode set on confirmPurchaseButton in
    // initButtonsBackground.
    override fun setProgressStart() = confirmPurchaseButton.setProgressStart()
    override fun setProgressError() = confirmPurchaseButton.setProgressError()
    override fun setProgressSuccess() = confirmPurchaseButton.setProgressSuccess()

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)
        // Runs after the base class's view setup, so the toolbar and status bar are styled last.
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    companion object {
        /**
         * The cart goes into the fragment arguments, which Android keeps when it recreates the
         * fragment.
         */
        @JvmStatic fun newInstance(cart: List<ProductModel>) =
                BlueberryFinalizePurchaseFragment().apply {
                    arguments = getArgumentsBundle(cart)
                }
    }
}
