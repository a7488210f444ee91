/*
 * Shows the products of a purchase as a list. Unlike the other adapters here, it lets mainTemplate
 * construct each holder, so the concrete holder class and layout depend on the template. Rows are
 * bound by position to the list that setModelList replaces.
 */
package com.ralvevex.app13283.recycler.adapter.profile

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.model.history.PurchaseAppProduct
import com.ralvevex.app13283.recycler.holder.history.purchase.purchaseinfoproduct.BaseMyPurchaseInfoProductViewHolder

class MyPurchaseInfoProductAdapter(private val menuController: MenuController) :
            RecyclerView.Adapter<BaseMyPurchaseInfoProductViewHolder>() {
    
    private val modelList: MutableList<PurchaseAppProduct> = mutableListOf()

    /**
     * Clearing first means repeated calls replace the rows rather than adding to them.
     */
    fun setModelList(modelList: List<PurchaseAppProduct>) {
        this.modelList.clear()
        this.modelList.addAll(modelList)
        notifyDataSetChanged()
    }

    /**
     * viewType is not passed on, so every row gets whatever single holder kind the template
     * returns for this parent.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseMyPurchaseInfoProductViewHolder =
            menuController.mainTemplate.createMyPurchaseInfoProductAdapterViewHolder(parent, menuController)

    override fun onBindViewHolder(holder: BaseMyPurchaseInfoProductViewHolder, position: Int) {
        holder.bindModel(modelList[position])
    }

    override fun getItemCount(): Int {
        return modelList.size
    }
}
