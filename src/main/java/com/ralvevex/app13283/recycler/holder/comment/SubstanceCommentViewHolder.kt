/*
 * Comment row variant that shows the three-dots menu of its SubstanceCommentView only where
 * editing is allowed, after the base holder has filled the view.
 */
package com.ralvevex.app13283.recycler.holder.comment

import android.view.View

import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.model.comment.commentmodel.CommentModel
import com.ralvevex.app13283.view.comment.SubstanceCommentView

import kotlinx.android.extensions.LayoutContainer

class SubstanceCommentViewHolder : BaseCommentViewHolder, LayoutContainer {

    override val containerView: View

    constructor(containerView: View, menuController: MenuController) : super(containerView, menuController) {
        this.containerView = containerView
    }

    override fun bind(model: CommentModel, editingCommentId: Int?) {
        super.bind(model, editingCommentId)
        // The dots are hidden on other people's comments and on the comment being edited. With
        // editingCommentId null, every comment of the user shows them.
        containerView.findViewById<SubstanceCommentView>(R.id.commentView)
            .setThreeDotsVisible((editingCommentId == null || model.getId() != editingCommentId) && isMyComment(model))
    }
}
