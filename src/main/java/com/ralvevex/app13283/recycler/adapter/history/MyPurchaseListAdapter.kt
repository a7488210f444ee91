/*
 * Shows a list of purchases in a RecyclerView through view holders built by the menu controller's
 * main template. Tapping a row asks the navigation controller to open that purchase's info by its
 * id. updatePurchases either replaces the whole list or appends a page, and deletePurchase removes
 * a row by purchase id. Each change to the list is followed by the matching notify call.
 */
package com.ralvevex.app13283.recycler.adapter.history

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.model.shop.purchase.purchasemodel.PurchaseModel
import com.ralvevex.app13283.recycler.holder.history.purchase.purchaselist.BaseMyPurchaseListViewHolder

class MyPurchaseListAdapter(private val menuController: MenuController)
    : RecyclerView.Adapter<BaseMyPurchaseListViewHolder>() {

    private val purchases = mutableListOf<PurchaseModel>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int)
            : BaseMyPurchaseListViewHolder {
        return menuController.mainTemplate.createPurchaseListAdapterViewHolder(parent)
    }

    override fun onBindViewHolder(holder: BaseMyPurchaseListViewHolder, position: Int) {
        val purchaseModel = purchases[position]
        holder.bind(purchaseModel)
        // The listener is set again on each bind because holders are recycled, and it captures
        // this bind's model so the click always opens the row currently shown.
        holder.itemView.setOnClickListener {
            menuController.navigationController.goPurchaseInfo(purchaseModel.id)
        }
    }

    override fun getItemCount(): Int {
        return purchases.size
    }

    fun updatePurchases(modelList: List<PurchaseModel>, isPagination: Boolean) {
        if (!isPagination) {
            purchases.clear()
            purchases.addAll(modelList)
            notifyDataSetChanged()
        } else {
            purchases.addAll(modelList)
            // The appended rows start at the old size; for example, 15 rows plus 5 new ones gives
            // a range starting at 15 with a count of 5.
            notifyItemRangeInserted(purchases.size - modelList.size, modelList.size)
        }
    }

    fun deletePurchase(purchaseId: Int) {
        // Only the first purchase with this id is removed; an id not in the list gives -1 and
        // nothing changes.
        val index = purchases.indexOfFirst {
            it.id == purchaseId
        }
        if (index != -1) {
            purchases.removeAt(index)
            notifyItemRemoved(index)
        }
    }

}
