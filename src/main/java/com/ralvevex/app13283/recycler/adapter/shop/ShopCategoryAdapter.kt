/*
 * Shows shop categories with holders built by the menu controller's shop template. The template
 * also receives isInternalCategory, so it can vary the holder by that flag. addAll replaces the
 * list as a whole, and isEmpty lets callers check whether any categories are loaded.
 */
package com.ralvevex.app13283.recycler.adapter.shop

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.model.shop.ShopCategoryModel
import com.ralvevex.app13283.recycler.holder.shop.category.BaseShopCategoryViewHolder

class ShopCategoryAdapter(private val menuController: MenuController,
                          private val isInternalCategory: Boolean) : RecyclerView.Adapter<BaseShopCategoryViewHolder>() {

    private val list = arrayListOf<ShopCategoryModel>()

    fun isEmpty() = list.isEmpty()

    fun addAll(categories: List<ShopCategoryModel>) {
        list.clear()
        list.addAll(categories)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseShopCategoryViewHolder {
        val shopTemplate = menuController.shopTemplate
        val inflater = LayoutInflater.from(parent.context)
        // Called once for each holder created, not once per row; the flag stays fixed for the
        // adapter's lifetime.
        return shopTemplate.getShopCategoriesViewHolder(inflater, parent, menuController, isInternalCategory)
    }

    override fun onBindViewHolder(holder: BaseShopCategoryViewHolder, position: Int) {
        holder.bind(list[position])
    }

    override fun getItemCount(): Int {
        return list.size
    }

}
