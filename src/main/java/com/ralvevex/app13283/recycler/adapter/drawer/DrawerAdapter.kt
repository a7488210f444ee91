/*
 * Shows a fixed list of drawer items and leaves holder creation to the menu controller's current
 * template, which decides how the rows look. updateItemCounter changes one item in place and
 * refreshes only that row.
 */
package com.ralvevex.app13283.recycler.adapter.drawer

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.model.DrawerItem
import com.ralvevex.app13283.model.settings.NavigationItem
import com.ralvevex.app13283.recycler.holder.drawer.BaseDrawerViewHolder

class DrawerAdapter(private val drawerItems: List<DrawerItem>,
                    private val menuController: MenuController) : RecyclerView.Adapter<BaseDrawerViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseDrawerViewHolder {
        return menuController.menuTemplate.drawerViewHolder(menuController, parent)
    }

    override fun onBindViewHolder(holder: BaseDrawerViewHolder, position: Int) = holder.bind(drawerItems[position])

    override fun getItemCount() = drawerItems.size

    fun updateItemCounter(itemType: NavigationItem.MenuType, counter: Int) {
        // first throws if no item has this type; if several items share it, only the first one is
        // updated.
        val item = drawerItems.first { it.type == itemType }
        val index = drawerItems.indexOf(item)
        item.counter = counter
        notifyItemChanged(index)
    }
}
