/*
 * Blueberry-styled ingredient list: it gives the base screen its layout and cart menu, puts titles
 * on a plain Toolbar and colors the status bar, the toolbar and the add-to-cart button from the
 * host's brand color after the base view setup.
 */
package com.ralvevex.app13283.fragment.shop.subproduct

import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.Toolbar

import com.ralvevex.app13283.R
import com.ralvevex.app13283.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13283.util.colorizeButtons
import com.ralvevex.app13283.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app13283.util.extension.android.view

class BlueberryIngredientsListFragment : BaseIngredientsListFragment() {

    override fun getMenuLayoutId() = R.menu.menu_blueberry_cart
    override fun getLayoutId() = R.layout.fragment_ingredients_list_fragment_blueberry

    override fun setToolbarTitle(title: String) {
        toolbar.title = title
    }

    /**
     * Both views are looked up from the blueberry layout and used only after onViewCreated.
     */
    private val statusBar: View by view(R.id.status_bar)
    private val toolbar: Toolbar by view(R.id.toolbar)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after super so the base setup, including menuController from onCreate, is done
        // before the styling is applied.
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
        colorizeButtons(menuController.brandColor, addToCartBtn)
    }

    companion object {
        val TAG = BlueberryIngredientsListFragment::class.java.simpleName

        @JvmStatic
        fun newInstance(product: ProductModel): BlueberryIngredientsListFragment {
            val fragment = BlueberryIngredientsListFragment()
            fragment.arguments = fragment.getArgumentsBundle(product)
            return fragment
        }
    }
}
