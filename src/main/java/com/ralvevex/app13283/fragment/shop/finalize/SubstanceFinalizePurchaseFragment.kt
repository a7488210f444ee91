/*
 * Styles the shared checkout screen of BaseFinalizePurchaseFragment in the Substance look by
 * overriding its hooks. Buttons take gradient fills or outlines from the menu controller's brand
 * gradient, while checkboxes and terms text use the plain brand color. A view flipper stands in
 * for the confirm button during a purchase, and a Substance toolbar is set up once the view
 * exists.
 */
package com.ralvevex.app13283.fragment.shop.finalize

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ViewFlipper

import com.ralvevex.app13283.R
import com.ralvevex.app13283.model.settings.brandgradient.BrandGradient
import com.ralvevex.app13283.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13283.util.initSubstanceToolbar
import com.ralvevex.app13283.util.showTextViewsAsMandatoryBlack
import com.ralvevex.app13283.util.stylefactory.rectangleCheckbox
import com.ralvevex.app13283.util.stylefactory.substanceButtonBg
import com.ralvevex.app13283.util.stylefactory.substanceButtonStrokeBg
import com.ralvevex.app13283.view.coupon.SubstanceCouponView
import com.ralvevex.app13283.view.substance.SubstanceToolbarLayout

class SubstanceFinalizePurchaseFragment: BaseFinalizePurchaseFragment() {

    /**
     * Lazy, so menuController is read on first use and the gradient is cached for the fragment's
     * life; later changes to it are not picked up.
     */
    private val brandGradientColor: BrandGradient by lazy {
        menuController.brandGradient
    }

    override val termsAndPrivacyTextColor: Int by lazy {
        brandColor
    }

    companion object {
        @JvmStatic
        fun newInstance(cart: List<ProductModel>): SubstanceFinalizePurchaseFragment {
            val fragment = SubstanceFinalizePurchaseFragment()
            fragment.arguments = fragment.getArgumentsBundle(cart)
            return fragment
        }
    }

    override fun setMandatoryFields() {
        phoneTv.showTextViewsAsMandatoryBlack(firstNameTv, lastNameTv, emailTv)
    }

    override fun selectButton(button: Button) {
        // A selected button gets a gradient fill with white text, and unSelectButton gives it a
        // gradient outline with black text.
        button.background = button.resources.substanceButtonBg(brandGradientColor)
        button.setTextColor(Color.WHITE)
    }

    override fun unSelectButton(button: Button) {
        button.background = button.resources.substanceButtonStrokeBg(brandGradientColor)
        button.setTextColor(Color.BLACK)
    }

    override fun initButtonsBackground() {
        logInBtn.background = resources.substanceButtonStrokeBg(brandGradientColor)
        (couponView as SubstanceCouponView).setApplyCouponButtonColor(brandGradientColor)
        // context!! throws if this runs while the fragment is detached.
        agreeWithTermsCb.buttonDrawable = context!!.rectangleCheckbox(brandColor)
        createAccountCb.buttonDrawable = context!!.rectangleCheckbox(brandColor)
        confirmPurchaseBtn.background = resources.substanceButtonBg(brandGradientColor)
    }

    // The flipper swaps the confirm button for a progress indicator and back
    override fun setProgressStart() {
        // Each start should be followed by exactly one error or success call; an unpaired call
        // leaves the flipper on the wrong child.
        requireView().findViewById<ViewFlipper>(R.id.confirmPurchaseViewFlipper).showNext()
    }

    override fun setProgressError() {
        requireView().findViewById<ViewFlipper>(R.id.confirmPurchaseViewFlipper).showPrevious()
    }

    override fun setProgressSuccess() {
        requireView().findViewById<ViewFlipper>(R.id.confirmPurchaseViewFlipper).showPrevious()
    }

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        // super runs first so the base fields, including toolbar, exist before the Substance
        // toolbar is bound.
        super.onViewCreated(root, savedInstanceState)
        val substanceToolbar = requireView().findViewById<SubstanceToolbarLayout>(R.id.substanceToolbar)
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
    }

    override val layoutId: Int = R.layout.fragment_finalize_purchase_substance
}
