/*
 * Comment row whose root view is itself the VioletCommentView, so the three-dots visibility is set
 * directly on containerView without a lookup.
 */
package com.ralvevex.app13283.recycler.holder.comment

import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.model.comment.commentmodel.CommentModel
import com.ralvevex.app13283.view.comment.VioletCommentView

import kotlinx.android.extensions.LayoutContainer

class VioletCommentViewHolder : BaseCommentViewHolder, LayoutContainer {

    /**
     * Typed as VioletCommentView so that setThreeDotsVisible can be called. The base bind still
     * looks the view up by R.id.commentView, and findViewById matches the view itself as well as
     * its children.
     */
    override val containerView: VioletCommentView

    constructor(containerView: VioletCommentView, menuController: MenuController) : super(containerView, menuController) {
        this.containerView = containerView
    }

    override fun bind(model: CommentModel, editingCommentId: Int?) {
        super.bind(model, editingCommentId)
        containerView.setThreeDotsVisible((editingCommentId == null || model.getId() != editingCommentId) && isMyComment(model))
    }
}
