/*
 * Binds one cart entry in the violet style: on each bind it wires the delete icon to the inherited
 * remove action, passes the picked dimension's options to a nested vertical list, and shows a
 * plural-aware count of picked components. The product, root and remove handling come from
 * BaseCartViewHolder, which must set product before onViewBind runs.
 */
package com.ralvevex.app13283.recycler.holder.shop.cart

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.recycler.adapter.shop.cart.CartOptionRecyclerAdapter
import com.ralvevex.app13283.util.extension.android.setVisible

class VioletCartViewHolder(root: View,
                           menuController: MenuController,
                           onUpdateListener: () -> Unit) : BaseCartViewHolder(root, menuController, onUpdateListener) {

    private val deleteOptionIv = root.findViewById<ImageView>(R.id.delete_option_iv)
    private val optionsRv = root.findViewById<RecyclerView>(R.id.options_recycler_view)
    private val itemsCountTv = root.findViewById<TextView>(R.id.ingredients_count)

    /**
     * The holder creates one adapter and reuses it across binds, with separate row layouts for
     * text options and color options.
     */
    private val recyclerAdapter = CartOptionRecyclerAdapter(R.layout.item_text_option_violet, R.layout.item_color_option_violet)

    init {
        optionsRv.layoutManager = LinearLayoutManager(optionsRv.context)
        optionsRv.adapter = recyclerAdapter
    }

    override fun onViewBind() {
        // This runs on every bind, and each call replaces the previous listener.
        deleteOptionIv.setOnClickListener { onRemoveFromCartClicked() }

        // If no dimension is picked, the options list is emptied.
        recyclerAdapter.addAll(product.pickedDimension?.options ?: emptyList())

        val componentsVisible = product.pickedComponents.isNotEmpty()
        itemsCountTv.setVisible(componentsVisible)
        // With 3 components, getQuantityString picks the plural form for 3 and fills it with 3.
        // With none, the text keeps its old value but stays hidden.
        if (componentsVisible) {
            val componentsCount = product.pickedComponents.size
            itemsCountTv.text = root.context.resources.getQuantityString(R.plurals.QUANTITY_ITEM, componentsCount, componentsCount)
        }
    }
}
