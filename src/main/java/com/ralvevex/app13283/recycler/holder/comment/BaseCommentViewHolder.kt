/*
 * Base holder for a comment row: it finds the comment view, gives it the image downloader and the
 * menu controller, then fills it from the comment model. Subclasses combine isMyComment with
 * editingCommentId to decide which actions the row offers.
 */
package com.ralvevex.app13283.recycler.holder.comment

import android.view.View

import androidx.annotation.CallSuper
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.model.comment.commentmodel.CommentModel
import com.ralvevex.app13283.view.comment.BaseCommentView

abstract class BaseCommentViewHolder(
    private val root: View,
    protected val menuController: MenuController
) : RecyclerView.ViewHolder(root) {

    @CallSuper
    open fun bind(model: CommentModel, editingCommentId: Int?) {
        val commentView = root.findViewById<BaseCommentView>(R.id.commentView)
        commentView.setImageDownloader(menuController.imageDownloader)
        commentView.setMenuView(menuController)
        commentView.setData(model)
    }

    /**
     * Compares the comment owner's id with the logged-in user's id, so subclasses offer actions
     * only on the user's own comments.
     */
    protected fun isMyComment(model: CommentModel): Boolean = model.getCommentOwner()?.getId() == menuController.loggedUserId
}
