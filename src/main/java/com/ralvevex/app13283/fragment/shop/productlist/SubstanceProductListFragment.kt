/*
 * Single-column product list that uses the substance toolbar. Items sit in a vertical
 * LinearLayoutManager. The title is written to the custom SubstanceToolbarLayout instead of the
 * plain toolbar. The fragment opts into the options menu in onCreate and uses its own menu
 * resource.
 */
package com.ralvevex.app13283.fragment.shop.productlist

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13283.R
import com.ralvevex.app13283.model.shop.ShopCategoryModel
import com.ralvevex.app13283.util.extension.android.view
import com.ralvevex.app13283.util.initSubstanceToolbar
import com.ralvevex.app13283.view.substance.SubstanceToolbarLayout

import kotlin.jvm.JvmStatic

class SubstanceProductListFragment : BaseProductListFragment() {
    private val substanceToolbar: SubstanceToolbarLayout by view(R.id.substance_toolbar)

    override val childLayoutManager: RecyclerView.LayoutManager by lazy {
        LinearLayoutManager(context)
    }

    override fun findLastCompletelyVisibleItemPosition(): Int {
        // The cast holds because childLayoutManager is always the LinearLayoutManager created
        // above. Only rows shown in full count, so a row cut off at the bottom is not reported.
        return (childLayoutManager as LinearLayoutManager).findLastCompletelyVisibleItemPosition()
    }

    override fun getLayoutResId(): Int = R.layout.fragment_product_list_substance

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun initToolbar() {
        // The title is taken from the category stored in the arguments bundle, then the substance
        // toolbar is set up together with the plain toolbar.
        setTitle(shopCategory.name)
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
    }

    public override fun setTitle(title: String) {
        substanceToolbar.setTitle(title)
    }

    override fun getMenuLayoutId(): Int = R.menu.menu_substance_product_list

    companion object {
        @JvmStatic
        fun newInstance(category: ShopCategoryModel): SubstanceProductListFragment {
            val fragment = SubstanceProductListFragment()
            fragment.arguments = fragment.getCategoryArgumentsBundle(category)
            return fragment
        }
    }
}
