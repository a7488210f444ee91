/*
 * Supplies the view holder for the base comment adapter. It inflates the substance comment layout
 * unattached, leaving RecyclerView to add it, and gives the holder the menu controller passed to
 * the constructor.
 */
package com.ralvevex.app13283.recycler.adapter.comment

import android.view.LayoutInflater
import android.view.ViewGroup

import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.recycler.holder.comment.SubstanceCommentViewHolder

class SubstanceCommentAdapter(menuController: MenuController) : BaseCommentAdapter(menuController) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubstanceCommentViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_comment_substance, parent, false)
        return SubstanceCommentViewHolder(view, menuController)
    }
}
