/*
 * Builds comment rows for the base adapter. It inflates the blueberry comment layout without
 * attaching it to the parent, then wraps it in a holder that also receives the shared menu
 * controller.
 */
package com.ralvevex.app13283.recycler.adapter.comment

import android.view.LayoutInflater
import android.view.ViewGroup

import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.recycler.holder.comment.BlueberryCommentViewHolder

class BlueberryCommentAdapter(menuController: MenuController) : BaseCommentAdapter(menuController) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BlueberryCommentViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_comment_blueberry, parent, false)
        return BlueberryCommentViewHolder(view, menuController)
    }
}
