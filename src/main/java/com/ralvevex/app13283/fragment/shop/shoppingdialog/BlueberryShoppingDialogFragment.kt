/*
 * Shop dialog variant that inflates its blueberry layout and, once the view exists, tints both
 * buttons with the host menu's single brand color; newInstance takes no arguments.
 */
package com.ralvevex.app13283.fragment.shop.shoppingdialog

import com.ralvevex.app13283.R
import com.ralvevex.app13283.util.colorizeButtons
import kotlin.jvm.JvmStatic

class BlueberryShoppingDialogFragment : BaseShoppingDialogFragment() {

    override val layoutId: Int = R.layout.content_blueberry_shopping_dialog_fragment

    override fun initButton() {
        colorizeButtons(menuController.brandColor, continueShoppingBtn, goToCartBtn)
    }

    companion object {
        @JvmStatic fun newInstance(): BlueberryShoppingDialogFragment = BlueberryShoppingDialogFragment()
    }
}
