/*
 * Shows the list of shop categories in the violet style. Once the view is created, it hands the
 * toolbar and the status bar view to a shared styling helper together with the menu controller. On
 * every resume it sets the toolbar title again from toolbarTitle(). The companion factory stores
 * the optional parent category in the arguments bundle, which the base class builds.
 */
package com.ralvevex.app13283.fragment.shop.category.violetshopcategories

import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.Toolbar

import com.ralvevex.app13283.R
import com.ralvevex.app13283.fragment.shop.category.BaseShopCategoriesFragment
import com.ralvevex.app13283.model.shop.ShopCategoryModel
import com.ralvevex.app13283.util.initEssentialStyleToolbarAndStatusBar

import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

import timber.log.Timber

class VioletShopCategoriesFragment : BaseShopCategoriesFragment() {
    override fun getLayoutId() = R.layout.fragment_shop_categories_violet
    override fun getMenuLayoutId() = R.menu.menu_blueberry_cart

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Timber.d("onViewCreated")
        val menuController = menuController
        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
        val statusBar = requireView().findViewById<View>(R.id.statusBar)
        // The status bar is an ordinary view in this layout, so the helper needs it passed in
        // alongside the toolbar.
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    override fun onResume() {
        super.onResume()

        Timber.d("onResume")
        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
        // Setting the title in onResume rather than once at creation restores the title each time
        // the fragment returns to the foreground.
        toolbar.title = toolbarTitle()
    }

    companion object {
        @JvmOverloads
        @JvmStatic
        fun newInstance(parentCategory: ShopCategoryModel? = null): VioletShopCategoriesFragment {
            val fragment = VioletShopCategoriesFragment()
            fragment.arguments = fragment.getArgumentsBundle(parentCategory)
            return fragment
        }
    }
}
