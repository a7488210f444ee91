/*
 * Substance-styled ingredient list: it gives the base screen its layout and cart menu, and shows
 * titles in a SubstanceToolbarLayout. After the base view setup it initializes that layout
 * together with an inner Toolbar and gives the add-to-cart button a background built from the
 * brand gradient. Instances are meant to be created through newInstance, which attaches the
 * product argument.
 */
package com.ralvevex.app13283.fragment.shop.subproduct

import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.Toolbar

import com.ralvevex.app13283.R
import com.ralvevex.app13283.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13283.util.initSubstanceToolbar
import com.ralvevex.app13283.util.extension.android.view
import com.ralvevex.app13283.util.stylefactory.substanceButtonBg
import com.ralvevex.app13283.view.substance.SubstanceToolbarLayout

class SubstanceIngredientsListFragment : BaseIngredientsListFragment() {

    override fun getMenuLayoutId() = R.menu.menu_substance_cart
    override fun getLayoutId() = R.layout.fragment_ingredients_list_fragment_substance

    /**
     * Title goes to the custom toolbar layout, not to the inner Toolbar.
     */
    override fun setToolbarTitle(title: String) {
        substanceToolbar.setTitle(title)
    }

    private val substanceToolbar: SubstanceToolbarLayout by view(R.id.substance_toolbar)
    private val toolbar: Toolbar by view(R.id.toolbar)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Options menu is requested here too, so the cart menu is inflated and its counter
        // refreshed.
        setHasOptionsMenu(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
        // Background is built from the app resources and the host's brand gradient; it replaces
        // the button's layout background.
        addToCartBtn.background = substanceButtonBg(resources, menuController.brandGradient)
    }

    companion object {
        @JvmStatic
        fun newInstance(product: ProductModel): SubstanceIngredientsListFragment {
            val fragment = SubstanceIngredientsListFragment()
            fragment.arguments = fragment.getArgumentsBundle(product)
            return fragment
        }
    }
}
