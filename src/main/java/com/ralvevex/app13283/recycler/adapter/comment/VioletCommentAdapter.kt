/*
 * Builds comment rows in code instead of from a layout. Each row is a new VioletCommentView handed
 * to a holder together with the menu controller.
 */
package com.ralvevex.app13283.recycler.adapter.comment

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.recycler.holder.comment.BaseCommentViewHolder
import com.ralvevex.app13283.recycler.holder.comment.VioletCommentViewHolder
import com.ralvevex.app13283.view.comment.VioletCommentView

class VioletCommentAdapter(menuController: MenuController) : BaseCommentAdapter(menuController) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseCommentViewHolder {
        return VioletCommentViewHolder(VioletCommentView(parent.context).apply {
            // The id is set by hand because no layout provides one, and the params make each row
            // fill the width and wrap its height.
            id = R.id.commentView
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }, menuController)
    }
}
