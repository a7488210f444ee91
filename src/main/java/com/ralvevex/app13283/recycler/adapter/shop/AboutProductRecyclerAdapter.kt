/*
 * Lists product description entries, one holder per entry. The item layout id comes from the shop
 * template held by the menu controller, so the look follows that template. updateList replaces all
 * entries and redraws the whole list.
 */
package com.ralvevex.app13283.recycler.adapter.shop

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.model.shop.productdetails.Description
import com.ralvevex.app13283.recycler.holder.shop.AboutProductViewHolder
import com.ralvevex.app13283.util.extension.android.inflate

class AboutProductRecyclerAdapter(private val menuController: MenuController) : RecyclerView.Adapter<AboutProductViewHolder>() {

    private val aboutProductList = mutableListOf<Description>()

    fun updateList(aboutProductModels: List<Description>) {
        aboutProductList.clear()
        aboutProductList.addAll(aboutProductModels)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): AboutProductViewHolder {
        // inflate is used as an infix call: the parent inflates the layout id that the template
        // supplies.
        return AboutProductViewHolder(viewGroup inflate menuController.shopTemplate.getAboutProductItemLayoutId())
    }

    override fun onBindViewHolder(aboutProductViewHolder: AboutProductViewHolder, position: Int) {
        aboutProductViewHolder.bind(aboutProductList[position])
    }

    override fun getItemCount(): Int {
        return aboutProductList.size
    }
}
