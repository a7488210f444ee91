/*
 * Cart screen variant that adds a styled toolbar and status bar, sets its title on that toolbar,
 * and shows the empty state by hiding checkout and revealing an empty container.
 */
package com.ralvevex.app13283.fragment.shop.mycart

import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout

import com.ralvevex.app13283.R
import com.ralvevex.app13283.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app13283.util.extension.android.setVisible

class BlueberryCartFragment : BaseCartFragment() {

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)
        // view is set here because super.onViewCreated has already run on the inflated layout.
        val toolbar: Toolbar = view!!.findViewById(R.id.toolbar)
        val statusBar: View = view!!.findViewById(R.id.statusBar)
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    override fun setTitle(title: String) {
        val toolbar: Toolbar = view!!.findViewById(R.id.toolbar)
        toolbar.title = title
    }

    /**
     * Only hides checkout and shows the container. Nothing here reverses it if items come back.
     */
    override fun showEmptyView() {
        checkout.setVisible(false)
        view!!.findViewById<ConstraintLayout>(R.id.emptyContainer).setVisible(true)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_cart_blueberry
    }
}
