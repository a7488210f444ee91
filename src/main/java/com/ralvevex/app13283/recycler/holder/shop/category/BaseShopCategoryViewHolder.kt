/*
 * Shows a shop category's name and, when the item root is tapped, asks the menu's navigation
 * controller to open that category. Subclasses extend bind to draw more.
 */
package com.ralvevex.app13283.recycler.holder.shop.category

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.model.shop.ShopCategoryModel
import com.ralvevex.app13283.util.extension.android.view

open class BaseShopCategoryViewHolder(itemView: View,
                                      protected val menuController: MenuController): RecyclerView.ViewHolder(itemView) {

    private lateinit var category: ShopCategoryModel
    private val title by view<TextView>(R.id.category_title_tv)

    init {
        // The listener is registered once and reads category at click time, so it uses whatever
        // bind stored last. A tap before any bind fails on the uninitialized lateinit.
        itemView.findViewById<View>(R.id.category_item_root).setOnClickListener { onCategoryClicked() }
    }

    open fun bind(category: ShopCategoryModel) {
        this.category = category
        title.text = category.name
    }

    private fun onCategoryClicked() {
        menuController.navigationController.goShopCategory(category)
    }
}
