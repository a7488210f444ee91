/*
 * Storage and filtering come from FilterableProductsListAdapter. This class only inflates the
 * fixed blueberry item layout and binds each visible product, passing the menu controller on to
 * the holder.
 */
package com.ralvevex.app13283.recycler.adapter.shop

import android.view.ViewGroup

import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.recycler.holder.shop.productlist.EssentialProductViewHolder
import com.ralvevex.app13283.util.extension.android.inflate

class BlueberryProductAdapter(private val menuController: MenuController) :
    FilterableProductsListAdapter<EssentialProductViewHolder>() {
    
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EssentialProductViewHolder {
        return EssentialProductViewHolder(
            parent inflate R.layout.item_product_blueberry,
            menuController
        )
    }

    override fun onBindViewHolder(holder: EssentialProductViewHolder, position: Int) {
        // getItem reads from the filtered list, not the full one.
        holder.bind(getItem(position))
    }

}
