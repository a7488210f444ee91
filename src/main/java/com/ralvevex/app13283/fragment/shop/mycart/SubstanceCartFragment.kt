/*
 * Cart screen variant for the substance layout that sets up the substance toolbar after the base
 * view setup and sends titles to that toolbar.
 */
package com.ralvevex.app13283.fragment.shop.mycart

import android.os.Bundle
import android.view.View

import com.ralvevex.app13283.R
import com.ralvevex.app13283.util.extension.android.setVisible
import com.ralvevex.app13283.util.initSubstanceToolbar

import kotlinx.android.synthetic.main.fragment_cart_substance.*

class SubstanceCartFragment : BaseCartFragment() {

    private val layoutId = R.layout.fragment_cart_substance

    override fun getLayoutId() = layoutId

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
    }

    override fun setTitle(title: String) {
        substanceToolbar.setTitle(title)
    }

    override fun showEmptyView() {
        checkout.setVisible(false)
        // Hides checkout, then advances the flipper to its next child; because a view flipper
        // wraps around, calling this again would move on rather than stay on the empty child.
        cartViewFlipper.showNext()
    }
}
