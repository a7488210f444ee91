/*
 * Cart screen variant for the violet layout: after the base setup it styles the toolbar and status
 * bar, shows titles on the plain toolbar, and supplies its own bottom spacing resource to the base
 * class.
 */
package com.ralvevex.app13283.fragment.shop.mycart

import android.os.Bundle
import android.view.View

import com.ralvevex.app13283.R
import com.ralvevex.app13283.util.extension.android.setVisible
import com.ralvevex.app13283.util.initEssentialStyleToolbarAndStatusBar

import kotlinx.android.synthetic.main.fragment_cart_violet.*

class VioletCartFragment : BaseCartFragment() {

    override fun getLayoutId() = R.layout.fragment_cart_violet

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    override fun setTitle(title: String) {
        toolbar.title = title
    }

    // Instead of flipping views, the empty state hides checkout and the total price button and
    // reveals a separate empty container.
    override fun showEmptyView() {
        checkout.setVisible(false)
        emptyContainer.setVisible(true)
        btnTotalPrice.setVisible(false)
    }

    override fun getBottomPaddingRes() = R.dimen.cart_recycler_item_bottom_space_violet
}
