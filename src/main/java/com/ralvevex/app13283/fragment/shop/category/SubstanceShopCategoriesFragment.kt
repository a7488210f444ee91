/*
 * Builds the shop categories screen in the substance style. It takes the layout and cart menu ids
 * from its overrides and turns on the options menu in onCreate. Once the view exists, it sets the
 * title and wires the substance toolbar layout and the plain toolbar to the menu controller. The
 * companion factory stores the optional parent category in the arguments bundle, which the base
 * class builds.
 */
package com.ralvevex.app13283.fragment.shop.category

import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.Toolbar

import com.ralvevex.app13283.R
import com.ralvevex.app13283.model.shop.ShopCategoryModel
import com.ralvevex.app13283.util.initSubstanceToolbar
import com.ralvevex.app13283.view.substance.SubstanceToolbarLayout

import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

class SubstanceShopCategoriesFragment : BaseShopCategoriesFragment() {
    override fun getLayoutId() = R.layout.fragment_shop_categories_substance
    override fun getMenuLayoutId() = R.menu.menu_substance_cart

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call, Android never asks this fragment to build its options menu, so the
        // cart menu would not appear.
        setHasOptionsMenu(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This runs after super.onViewCreated, because setToolbarTitle calls requireView, which
        // throws before the view exists.
        setToolbarTitle(toolbarTitle())
        val menuController = menuController
        val substanceToolbarLayout = requireView().findViewById<SubstanceToolbarLayout>(R.id.substanceToolbar)
        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
        initSubstanceToolbar(menuController, substanceToolbarLayout, toolbar)
    }

    /**
     * Looks the toolbar layout up again on each call. It can only be called while the fragment has
     * a view, or requireView throws IllegalStateException.
     */
    internal fun setToolbarTitle(title: String) {
        val substanceToolbarLayout = requireView().findViewById<SubstanceToolbarLayout>(R.id.substanceToolbar)
        substanceToolbarLayout.setTitle(title)
    }

    companion object {
        /**
         * With JvmOverloads, Java callers also get a no-argument newInstance, which passes a null
         * parent category.
         */
        @JvmOverloads
        @JvmStatic
        fun newInstance(parentCategory: ShopCategoryModel? = null): SubstanceShopCategoriesFragment {
            val fragment = SubstanceShopCategoriesFragment()
            fragment.arguments = fragment.getArgumentsBundle(parentCategory)
            return fragment
        }
    }
}
