/*
 * Comment row whose actions sit behind a swipe layout. Its edit and delete buttons post
 * CommentEditEvent and CommentDeleteEvent on the default EventBus rather than calling handlers
 * directly. Swiping is allowed only on the user's own comments, and not on the comment currently
 * being edited.
 */
package com.ralvevex.app13283.recycler.holder.comment

import android.view.View
import android.widget.ImageView

import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.model.comment.commentmodel.CommentModel
import com.ralvevex.app13283.model.eventbus.feed.CommentDeleteEvent
import com.ralvevex.app13283.model.eventbus.feed.CommentEditEvent

import kotlinx.android.extensions.LayoutContainer

import org.greenrobot.eventbus.EventBus

import ru.rambler.libs.swipe_layout.SwipeLayout

class BlueberryCommentViewHolder : BaseCommentViewHolder, LayoutContainer {

    override val containerView: View

    /**
     * containerView is the same view that is passed to the base class, stored here to satisfy
     * LayoutContainer.
     */
    constructor(containerView: View, menuController: MenuController) : super(containerView, menuController) {
        this.containerView = containerView
    }

    override fun bind(model: CommentModel, editingCommentId: Int?) {
        super.bind(model, editingCommentId)
        // Resetting first stops a recycled row from showing the swipe state left open by the
        // previous comment.
        containerView.findViewById<SwipeLayout>(R.id.swipeLayout).reset()
        // For example, with editingCommentId 7, the user's comment 7 cannot be swiped but their
        // comment 8 can. With null, every comment of the user can be swiped.
        manageLayoutSwipeability((editingCommentId == null || model.getId() != editingCommentId) && isMyComment(model))
        // Both buttons get new listeners on each bind, so the events they post carry the model
        // bound now.
        containerView.findViewById<ImageView>(R.id.leftButton).setOnClickListener { EventBus.getDefault().post(CommentEditEvent(model)) }
        containerView.findViewById<ImageView>(R.id.rightButton).setOnClickListener { EventBus.getDefault().post(CommentDeleteEvent(model)) }
    }

    private fun manageLayoutSwipeability(swipeable: Boolean) {
        containerView.findViewById<SwipeLayout>(R.id.swipeLayout).setRightSwipeEnabled(swipeable)
        containerView.findViewById<SwipeLayout>(R.id.swipeLayout).setLeftSwipeEnabled(swipeable)
    }
}
