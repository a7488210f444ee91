/*
 * Cart row whose delete action is in a popup menu, with a list of the picked dimension's options
 * below the common product views. The popup and the options list are set up once in init; each
 * bind refreshes the options and the divider.
 */
package com.ralvevex.app13283.recycler.holder.shop.cart

import android.view.View
import android.widget.ImageView
import android.widget.PopupMenu
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.recycler.adapter.shop.cart.CartOptionRecyclerAdapter
import com.ralvevex.app13283.util.extension.android.setVisible
import com.ralvevex.app13283.util.extension.android.view

class SubstanceCartViewHolder(root: View, menuController: MenuController, onUpdateListener: () -> Unit) :
        BaseCartViewHolder(root, menuController, onUpdateListener) {

    private val deleteOptionBtn: ImageView by view(R.id.delete_option_iv)

    private val optionsRv: RecyclerView by view(R.id.options_recycler_view)

    private val divider: View by view(R.id.divider)

    /**
     * Initialized after the deleteOptionBtn delegate is declared, so the button can serve as the
     * popup's anchor.
     */
    private val popupMenu = PopupMenu(root.context, deleteOptionBtn)
    /**
     * Passes the layouts for text options and color options.
     */
    private val recyclerAdapter = CartOptionRecyclerAdapter(R.layout.item_text_option_substance, R.layout.item_color_option_substance)

    /**
     * Only the delete item is acted on. Returning true marks every item click as handled.
     */
    private val onMenuItemClickListener = PopupMenu.OnMenuItemClickListener { item ->
        when (item.itemId) {
            R.id.delete_product_item -> onRemoveFromCartClicked()
        }; true
    }

    override fun onViewBind() {
        deleteOptionBtn.setOnClickListener { popupMenu.show() }
        // A product with no picked dimension gets an empty options list.
        recyclerAdapter.addAll(product.pickedDimension?.options ?: emptyList())
        // The divider is shown under the same condition the base class uses to show the
        // picked-component list.
        divider.setVisible(product.pickedComponents.isNotEmpty())
    }

    /**
     * This block runs after the property initializers above it, so onMenuItemClickListener and
     * recyclerAdapter already exist when they are attached here.
     */
    init {
        with(popupMenu) {
            menuInflater.inflate(R.menu.menu_delete_product, menu)
            setOnMenuItemClickListener(onMenuItemClickListener)
        }

        with(optionsRv) {
            layoutManager = LinearLayoutManager(context)
            adapter = recyclerAdapter
        }
    }
}
