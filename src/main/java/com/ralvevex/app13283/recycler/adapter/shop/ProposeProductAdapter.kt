/*
 * Shows suggested additional products. The shop template from the menu controller builds each
 * holder, so it decides both the layout and the concrete BaseProposeProductViewHolder subclass.
 * This adapter only stores the list, which addAll replaces as a whole, and binds each row by
 * position.
 */
package com.ralvevex.app13283.recycler.adapter.shop

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.model.shop.productdetails.additionalproduct.AdditionalProduct
import com.ralvevex.app13283.recycler.holder.shop.productpropose.BaseProposeProductViewHolder

class ProposeProductAdapter(private val menuController: MenuController) : RecyclerView.Adapter<BaseProposeProductViewHolder>() {

    private val products = arrayListOf<AdditionalProduct>()

    fun addAll(additionalProducts: List<AdditionalProduct>) {
        products.clear()
        products.addAll(additionalProducts)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseProposeProductViewHolder {
        val shopTemplate = menuController.shopTemplate
        val inflater = LayoutInflater.from(parent.context)
        // getItemViewType is not overridden, so every row gets the holder type that the current
        // template returns.
        return shopTemplate.getProposeProductViewHolder(inflater, parent, menuController)
    }

    override fun onBindViewHolder(holder: BaseProposeProductViewHolder, position: Int) {
        holder.bind(products[position])
    }

    override fun getItemCount() = products.count()

}
