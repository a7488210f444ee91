/*
 * Shows discounted products using the item layout chosen by the menu controller's shop template.
 * Each bind passes the controller's current currency along with the product, so rows show
 * whichever currency is set at the moment they are bound.
 */
package com.ralvevex.app13283.recycler.adapter.shop

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.model.shop.coupon.DiscountedProductModel
import com.ralvevex.app13283.recycler.holder.shop.productpropose.ItemDiscountedProductViewHolder
import com.ralvevex.app13283.util.extension.android.inflate

class DiscountedProductRecyclerAdapter(private val menuController: MenuController) : RecyclerView.Adapter<ItemDiscountedProductViewHolder>() {

    private val productList = arrayListOf<DiscountedProductModel>()

    /**
     * Clears the list before adding, so calling it twice leaves only the second batch.
     */
    fun addAll(productModels: List<DiscountedProductModel>) {
        productList.clear()
        productList.addAll(productModels)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ItemDiscountedProductViewHolder {
        val inflate = viewGroup inflate menuController.shopTemplate.getDiscountedProductItemLayoutId()
        return ItemDiscountedProductViewHolder(inflate)
    }

    override fun onBindViewHolder(itemDiscountedProductViewHolder: ItemDiscountedProductViewHolder, position: Int) {
        itemDiscountedProductViewHolder.bind(productList[position], menuController.currency)
    }

    override fun getItemCount(): Int {
        return productList.size
    }

}
