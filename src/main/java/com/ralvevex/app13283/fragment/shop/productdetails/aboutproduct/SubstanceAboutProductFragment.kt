/*
 * Substance-styled detail screen: it supplies its own layout and cart menu, sets the title on the
 * layout's toolbar and sets up the substance toolbar after the base setup.
 */
package com.ralvevex.app13283.fragment.shop.productdetails.aboutproduct

import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.Toolbar

import com.ralvevex.app13283.R
import com.ralvevex.app13283.model.shop.productdetails.Description
import com.ralvevex.app13283.util.initSubstanceToolbar
import com.ralvevex.app13283.view.substance.SubstanceToolbarLayout

import kotlin.jvm.JvmStatic

class SubstanceAboutProductFragment : BaseAboutProductFragment() {

    companion object {
        /**
         * Stores the list under the key the base class reads, so the entries appear when the view
         * is created.
         */
        @JvmStatic
        fun newInstance(aboutProductModels: List<Description>) = SubstanceAboutProductFragment()
                .apply { arguments = getArgumentsBundle(aboutProductModels) }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_substance_about_product
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after super has set the title and filled the list. Both substanceToolbar and
        // toolbar must exist in fragment_substance_about_product.
        initSubstanceToolbar(menuController,
                requireView().findViewById<SubstanceToolbarLayout>(R.id.substanceToolbar),
                requireView().findViewById<Toolbar>(R.id.toolbar))
    }

    override fun getMenuId(): Int {
        return R.menu.menu_substance_cart
    }

    /**
     * The base onViewCreated calls this after inflation, so requireView returns the inflated
     * layout.
     */
    override fun setTitle(title: String) {
        requireView().findViewById<Toolbar>(R.id.toolbar).title = title
    }
}
