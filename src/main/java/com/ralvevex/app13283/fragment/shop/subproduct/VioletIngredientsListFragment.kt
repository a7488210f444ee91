/*
 * The violet version of the ingredients list. It supplies the cart menu, the violet layout and the
 * violet row spacing. After the base view setup, it styles the toolbar and status bar and tints
 * the add-to-cart button with the brand colour. newInstance stores the product in the arguments
 * through the base fragment's bundle helper.
 */
package com.ralvevex.app13283.fragment.shop.subproduct

import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13283.R
import com.ralvevex.app13283.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13283.recycler.decoration.SpaceAfterItemsDecoration
import com.ralvevex.app13283.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app13283.util.extension.android.colorizeDrawable
import com.ralvevex.app13283.util.extension.android.view

/**
 * Ingredients screen with the violet layout: the essential-style toolbar, the violet row spacing
 * and the add button on the brand-tinted violet background.
 */
class VioletIngredientsListFragment : BaseIngredientsListFragment() {

    override fun getMenuLayoutId() = R.menu.menu_blueberry_cart
    override fun getLayoutId() = R.layout.fragment_ingredients_list_fragment_violet

    private val statusBar: View by view(R.id.status_bar)
    private val toolbar: Toolbar by view(R.id.toolbar)

    override fun setToolbarTitle(title: String) {
        toolbar.title = title
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
        // mutate() gives this button its own drawable state, so the tint does not spread to views
        // sharing the same background. A button without a background is skipped.
        addToCartBtn.background?.mutate()?.colorizeDrawable(menuController.brandColor)
    }

    override fun createIngredientItemDecoration(): RecyclerView.ItemDecoration =
            SpaceAfterItemsDecoration(resources.getDimension(R.dimen.cart_recycler_item_bottom_space_violet).toInt())

    companion object {
        val TAG: String = VioletIngredientsListFragment::class.java.simpleName

        @JvmStatic
        fun newInstance(product: ProductModel): VioletIngredientsListFragment {
            val fragment = VioletIngredientsListFragment()
            // The arguments are set before the fragment is attached, as fragment arguments
            // require.
            fragment.arguments = fragment.getArgumentsBundle(product)
            return fragment
        }
    }
}
