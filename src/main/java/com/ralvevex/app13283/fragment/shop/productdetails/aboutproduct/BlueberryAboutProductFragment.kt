/*
 * Blueberry-styled detail screen: it supplies its own layout and cart menu, sets the title on the
 * layout's toolbar and styles the toolbar and status bar after the base setup.
 */
package com.ralvevex.app13283.fragment.shop.productdetails.aboutproduct

import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.Toolbar

import com.ralvevex.app13283.R
import com.ralvevex.app13283.model.shop.productdetails.Description
import com.ralvevex.app13283.util.initEssentialStyleToolbarAndStatusBar

import java.util.ArrayList

import kotlin.jvm.JvmStatic

/**
 * Fragment for showing detailed product information
 */

class BlueberryAboutProductFragment : BaseAboutProductFragment() {

    companion object {
        @JvmStatic
        fun newInstance(aboutProductModels: List<Description>) = BlueberryAboutProductFragment().apply {
            // Builds the bundle through the base helper, so the list is stored under the key
            // onViewCreated reads.
            arguments = getArgumentsBundle(ArrayList(aboutProductModels))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after super, so the title and list are already in place. The toolbar and statusBar
        // views must exist in fragment_blueberry_about_product.
        initEssentialStyleToolbarAndStatusBar(menuController,
                requireView().findViewById<Toolbar>(R.id.toolbar),
                requireView().findViewById<View>(R.id.statusBar))
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_blueberry_about_product
    }

    override fun getMenuId(): Int {
        return R.menu.menu_blueberry_cart
    }

    /**
     * The base class calls this from onViewCreated, after inflation, so requireView does not throw
     * here.
     */
    override fun setTitle(title: String) {
        requireView().findViewById<Toolbar>(R.id.toolbar).title = title
    }
}
