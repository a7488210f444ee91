/*
 * Blueberry grid product list: all behaviour comes from the essential-style base, and only the
 * layout resource is its own.
 */
package com.ralvevex.app13283.fragment.shop.productlist

import com.ralvevex.app13283.R
import com.ralvevex.app13283.model.shop.ShopCategoryModel

import kotlin.jvm.JvmStatic

class BlueberryProductListFragment : BaseEssentialStyleProductListFragment() {
    override fun getLayoutResId(): Int = R.layout.fragment_product_list_blueberry

    companion object {
        @JvmStatic
        fun newInstance(category: ShopCategoryModel): BlueberryProductListFragment {
            val fragment = BlueberryProductListFragment()
            // The category goes into the arguments bundle, so the framework restores it when it
            // re-creates the fragment.
            fragment.arguments = fragment.getCategoryArgumentsBundle(category)
            return fragment
        }
    }
}
