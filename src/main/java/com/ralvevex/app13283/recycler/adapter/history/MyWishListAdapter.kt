/*
 * Backs a RecyclerView of wish-list entries whose view holders come from the menu controller's
 * main template. updateWishList either replaces the list or appends a page.
 * deleteProductFromWishList removes one entry and animates only that row.
 */
package com.ralvevex.app13283.recycler.adapter.history

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.model.history.WishModel
import com.ralvevex.app13283.recycler.holder.history.wish.BaseMyWishListViewHolder

class MyWishListAdapter(private val menuController: MenuController)
    : RecyclerView.Adapter<BaseMyWishListViewHolder>() {

    private val wishes = mutableListOf<WishModel>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int)
            : BaseMyWishListViewHolder {
        return menuController.mainTemplate.createMyWishListAdapterViewHolder(parent,
                menuController)
    }

    override fun onBindViewHolder(holder: BaseMyWishListViewHolder, position: Int) {
        holder.bind(wishes[position])
    }

    override fun getItemCount(): Int {
        return wishes.size
    }

    fun deleteProductFromWishList(wishModel: WishModel) {
        // The match uses the model's equals and finds only the first equal entry; a model not in
        // the list leaves everything unchanged.
        val index = wishes.indexOf(wishModel)
        if (index != -1) {
            wishes.removeAt(index)
            notifyItemRemoved(index)
        }
    }

    fun updateWishList(modelList: List<WishModel>, isPagination: Boolean) {
        if (!isPagination) {
            wishes.clear()
            wishes.addAll(modelList)
            notifyDataSetChanged()
        } else {
            wishes.addAll(modelList)
            // With 8 wishes and a page of 4, the list becomes 12 and rows 8 to 11 are reported as
            // inserted.
            notifyItemRangeInserted(wishes.size - modelList.size, modelList.size)
        }
    }

}
