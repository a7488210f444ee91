/*
 * Shop dialog variant with its substance layout: both buttons get backgrounds built from the host
 * menu's brand gradient, filled for continue shopping and stroked for the cart.
 */
package com.ralvevex.app13283.fragment.shop.shoppingdialog

import androidx.core.content.ContextCompat
import com.ralvevex.app13283.R
import com.ralvevex.app13283.util.stylefactory.substanceButtonBg
import com.ralvevex.app13283.util.stylefactory.substanceButtonStrokeBg
import kotlin.jvm.JvmStatic

class SubstanceShoppingDialogFragment : BaseShoppingDialogFragment() {

    override val layoutId: Int = R.layout.content_substance_shopping_dialog_fragment

    override fun initButton() {
        continueShoppingBtn.background = continueShoppingBtn.resources.substanceButtonBg(menuController.brandGradient)
        goToCartBtn.background = goToCartBtn.resources.substanceButtonStrokeBg(menuController.brandGradient)
        // Only the stroked cart button gets an explicit text color, read from resources with the
        // button's own context.
        goToCartBtn.setTextColor(ContextCompat.getColor(goToCartBtn.context, R.color.text_color_primary_substance))
    }

    companion object {
        @JvmStatic fun newInstance(): SubstanceShoppingDialogFragment = SubstanceShoppingDialogFragment()
    }
}
