/*
 * Shows products from the filterable base list in rows inflated from the violet product layout,
 * each driven by an essential product holder that also receives the menu controller.
 */
package com.ralvevex.app13283.recycler.adapter.shop

import android.view.ViewGroup
import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.recycler.holder.shop.productlist.EssentialProductViewHolder
import com.ralvevex.app13283.util.extension.android.inflate

class VioletProductAdapter(private val menuController: MenuController) :
    FilterableProductsListAdapter<EssentialProductViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        EssentialProductViewHolder(parent.inflate(R.layout.item_product_violet), menuController)

    /**
     * Binding reads the item at this position from the base class and passes it straight to the
     * holder.
     */
    override fun onBindViewHolder(holder: EssentialProductViewHolder, position: Int) = holder.bind(getItem(position))

}
