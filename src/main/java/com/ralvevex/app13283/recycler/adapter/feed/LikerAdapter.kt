/*
 * Lists the likers, each row a LikerView built in code and filled by a LikerViewHolder from the
 * likes list.
 */
package com.ralvevex.app13283.recycler.adapter.feed

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.model.feed.LikeModel
import com.ralvevex.app13283.recycler.holder.feed.LikerViewHolder
import com.ralvevex.app13283.view.LikerView

class LikerAdapter(private val menuController: MenuController) : RecyclerView.Adapter<LikerViewHolder>() {

    private val likes = arrayListOf<LikeModel>()

    /**
     * Replaces the list rather than appending to it, refreshes every row, and returns the
     * adapter's own list, not a copy.
     */
    fun add(likes: List<LikeModel>): ArrayList<LikeModel> {
        return this.likes.apply {
            clear()
            addAll(likes)
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LikerViewHolder {
        return LikerViewHolder(LikerView(parent.context), menuController)
    }

    override fun onBindViewHolder(holder: LikerViewHolder, position: Int) {
        holder.bind(likes[position])
    }

    override fun getItemCount() = likes.size
}
