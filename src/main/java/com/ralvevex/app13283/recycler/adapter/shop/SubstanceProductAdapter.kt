/*
 * Binds products from the filterable base list to rows inflated from the substance product layout,
 * and gives each row the shared menu controller.
 */
package com.ralvevex.app13283.recycler.adapter.shop

import android.view.ViewGroup
import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.recycler.holder.shop.productlist.SubstanceProductViewHolder
import com.ralvevex.app13283.util.extension.android.inflate

class SubstanceProductAdapter(private val menuController: MenuController) :
    FilterableProductsListAdapter<SubstanceProductViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        SubstanceProductViewHolder(parent.inflate(R.layout.item_product_substance), menuController)

    /**
     * Each bind asks the base class for the item at this position and hands it to the holder.
     */
    override fun onBindViewHolder(holder: SubstanceProductViewHolder, position: Int) = holder.bind(getItem(position))

}
