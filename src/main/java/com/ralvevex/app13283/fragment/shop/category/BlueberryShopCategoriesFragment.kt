/*
 * Blueberry-styled variant of the shop categories screen. It supplies its own layout and cart
 * menu, styles the toolbar and status bar once the base setup has run, and sets the toolbar title
 * on every resume. newInstance packs the optional parent category into the arguments.
 */
package com.ralvevex.app13283.fragment.shop.category

import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.Toolbar

import com.ralvevex.app13283.R
import com.ralvevex.app13283.model.shop.ShopCategoryModel
import com.ralvevex.app13283.util.initEssentialStyleToolbarAndStatusBar

import timber.log.Timber

class BlueberryShopCategoriesFragment : BaseShopCategoriesFragment() {

    companion object {

        @JvmStatic
        @JvmOverloads
        fun newInstance(parentCategory: ShopCategoryModel? = null) = BlueberryShopCategoriesFragment().apply {
            // Uses the base class bundle builder so the parent category is stored under the key
            // that onViewCreated reads.
            arguments = getArgumentsBundle(parentCategory)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_shop_categories_blueberry
    }

    override fun getMenuLayoutId(): Int {
        return R.menu.menu_blueberry_cart
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after super, so menuController and parentCategory are already set.
        initEssentialStyleToolbarAndStatusBar(menuController,
                view.findViewById<Toolbar>(R.id.toolbar), view.findViewById<View>(R.id.statusBar))
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        // Set on each resume rather than once, so the title follows whatever toolbarTitle returns
        // at that moment.
        view!!.findViewById<Toolbar>(R.id.toolbar).title = toolbarTitle()
    }
}
