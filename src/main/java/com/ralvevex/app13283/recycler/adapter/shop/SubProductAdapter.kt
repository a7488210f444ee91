/*
 * Shows the components of the single product passed at construction, reading them directly from
 * product.components. updateSubProductFreeState marks every component free or not free for the
 * controller's current currency id, then redraws all rows. Each holder also receives the parent
 * product and the controller.
 */
package com.ralvevex.app13283.recycler.adapter.shop

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.model.shop.productdetails.component.setIsFree
import com.ralvevex.app13283.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13283.recycler.holder.shop.SubProductViewHolder
import com.ralvevex.app13283.util.extension.android.inflate

class SubProductAdapter(private val product: ProductModel, private val menuController: MenuController
) : RecyclerView.Adapter<SubProductViewHolder>() {

    fun updateSubProductFreeState(isFree: Boolean) {
        product.components.forEach { component ->
            component.setIsFree(isFree, menuController.currency.id)
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): SubProductViewHolder {
        return SubProductViewHolder(
            root = viewGroup inflate menuController.shopTemplate.getProductIngredientsItemLayoutId(),
            product = product,
            menuController = menuController
        )
    }

    override fun onBindViewHolder(subProductViewHolder: SubProductViewHolder, position: Int) {
        subProductViewHolder.bind(product.components[position])
    }

    /**
     * Counts the product's components directly, so a change made to that list elsewhere shows only
     * after a notify.
     */
    override fun getItemCount() = product.components.size

}
