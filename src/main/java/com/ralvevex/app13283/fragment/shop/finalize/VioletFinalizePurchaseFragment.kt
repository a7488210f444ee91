/*
 * Styles the shared checkout screen of BaseFinalizePurchaseFragment in the Violet look, using
 * fixed color resources for selectable buttons and checkboxes and brandColor for the login and
 * confirm buttons. Button styling goes through colorizeButtonComponentsBg, so the selected and
 * unselected states differ only in the three colors passed. A view flipper stands in for the
 * confirm button during a purchase, the toolbar and status bar are styled after view creation, and
 * the payment method list gets a Violet divider.
 */
package com.ralvevex.app13283.fragment.shop.finalize

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ViewFlipper

import androidx.core.content.ContextCompat

import com.ralvevex.app13283.R
import com.ralvevex.app13283.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13283.recycler.decoration.LineDividerItemDecorator
import com.ralvevex.app13283.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app13283.util.showTextViewsAsMandatoryBlack
import com.ralvevex.app13283.util.extension.android.colorizeBackgroundShape
import com.ralvevex.app13283.util.extension.android.colorizeBackgroundStroke
import com.ralvevex.app13283.util.stylefactory.colorizeButtonComponentsBg
import com.ralvevex.app13283.util.stylefactory.rectangleCheckbox

class VioletFinalizePurchaseFragment : BaseFinalizePurchaseFragment() {

    /**
     * Resolved through context!! on first read, so it throws if first read while detached; the
     * value is then cached.
     */
    private val selectedColor: Int by lazy {
        ContextCompat.getColor(context!!, R.color.violet_green)
    }

    private val unselectedColor: Int by lazy {
        ContextCompat.getColor(context!!, R.color.battleship_grey_text)
    }

    /**
     * Same resource as selectedColor but resolved and cached on its own.
     */
    override val termsAndPrivacyTextColor: Int by lazy {
        ContextCompat.getColor(context!!, R.color.violet_green)
    }

    companion object {
        @JvmStatic
        fun newInstance(cart: List<ProductModel>): VioletFinalizePurchaseFragment {
            val fragment = VioletFinalizePurchaseFragment()
            // The cart is copied into a new ArrayList before bundling, so later changes to the
            // caller's list do not reach the arguments.
            fragment.arguments = fragment.getArgumentsBundle(ArrayList(cart))
            return fragment
        }
    }

    override fun setMandatoryFields() {
        phoneTv.showTextViewsAsMandatoryBlack(firstNameTv, lastNameTv, emailTv)
    }

    override fun selectButton(button: Button) {
        // Selected passes violet_green for the first two colors and white for the third;
        // unselected passes white first, then grey twice.
        button.colorizeButtonComponentsBg(selectedColor, selectedColor, Color.WHITE)
    }

    override fun unSelectButton(button: Button) {
        button.colorizeButtonComponentsBg(Color.WHITE, unselectedColor, unselectedColor)
    }

    override fun initButtonsBackground() {
        logInBtn.colorizeBackgroundStroke(brandColor)
        confirmPurchaseBtn.colorizeBackgroundShape(brandColor)
        // Checkboxes follow the fixed selection color, not brandColor like the login and confirm
        // buttons.
        agreeWithTermsCb.buttonDrawable = context!!.rectangleCheckbox(selectedColor)
        createAccountCb.buttonDrawable = context!!.rectangleCheckbox(selectedColor)
    }

    // The flipper swaps the confirm button for a progress indicator and back
    override fun setProgressStart() {
        // Pair each start with one error or success call so the flipper returns to the confirm
        // button.
        requireView().findViewById<ViewFlipper>(R.id.confirmPurchaseViewFlipper).showNext()
    }

    override fun setProgressError() {
        requireView().findViewById<ViewFlipper>(R.id.confirmPurchaseViewFlipper).showPrevious()
    }

    override fun setProgressSuccess() {
        requireView().findViewById<ViewFlipper>(R.id.confirmPurchaseViewFlipper).showPrevious()
    }

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)
        val statusBar = requireView().findViewById<View>(R.id.statusBar)
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    override fun initPaymentProviderRecycler() {
        // super runs first so rvPaymentTypes is set up before the divider is added; each call adds
        // one more decoration.
        super.initPaymentProviderRecycler()
        val divider = ContextCompat.getDrawable(
            context!!,
            R.drawable.recycler_payment_methods_divider_violet)
        rvPaymentTypes.addItemDecoration(LineDividerItemDecorator(divider))
    }

    override val layoutId: Int = R.layout.fragment_finalize_purchase_violet
}
