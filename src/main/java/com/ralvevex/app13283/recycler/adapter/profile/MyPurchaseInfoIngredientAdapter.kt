/*
 * Shows the ingredient rows of a purchase as a list. Each row is inflated from the template's
 * ingredient layout, handed menuController, and bound by position to a PurchaseAppProduct held in
 * the adapter's own list.
 */
package com.ralvevex.app13283.recycler.adapter.profile

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.model.history.PurchaseAppProduct
import com.ralvevex.app13283.recycler.holder.profile.MyPurchaseInfoIngredientViewHolder
import com.ralvevex.app13283.util.extension.android.inflate

class MyPurchaseInfoIngredientAdapter(private val menuController: MenuController) :
            RecyclerView.Adapter<MyPurchaseInfoIngredientViewHolder>() {

    /**
     * The adapter owns this list, and only setModelList changes it, which keeps getItemCount and
     * onBindViewHolder in step.
     */
    private val modelList: MutableList<PurchaseAppProduct> = mutableListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyPurchaseInfoIngredientViewHolder {
        val itemView = parent.inflate(menuController.mainTemplate.getPurchaseInfoProductIngredientLayoutId())
        return MyPurchaseInfoIngredientViewHolder(itemView, menuController)
    }

    override fun onBindViewHolder(holder: MyPurchaseInfoIngredientViewHolder, position: Int) {
        holder.bindModel(modelList[position])
    }

    override fun getItemCount(): Int {
        return modelList.size
    }

    /**
     * Copies the products into the adapter's list and redraws all rows. An empty input clears the
     * list.
     */
    fun setModelList(modelList: List<PurchaseAppProduct>) {
        this.modelList.clear()
        this.modelList.addAll(modelList)
        notifyDataSetChanged()
    }
}
