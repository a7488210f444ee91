/*
 * Adds a three-dot popup menu to a comment view. Each setData call rebuilds the menu button's
 * click listener around the current model. Choosing Edit or Delete posts a CommentEditEvent or
 * CommentDeleteEvent with that model on the default EventBus. A new PopupMenu is built on every
 * click, and the host shows or hides the button through setThreeDotsVisible.
 */
package com.ralvevex.app13283.view.comment

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.PopupMenu
import com.ralvevex.app13283.R
import com.ralvevex.app13283.model.comment.commentmodel.CommentModel
import com.ralvevex.app13283.model.eventbus.feed.CommentDeleteEvent
import com.ralvevex.app13283.model.eventbus.feed.CommentEditEvent
import com.ralvevex.app13283.util.extension.android.setVisible
import com.ralvevex.app13283.util.extension.android.view
import org.greenrobot.eventbus.EventBus

class SubstanceCommentView @JvmOverloads constructor(context: Context,
                                                     attrs: AttributeSet? = null,
                                                     defStyleAttr: Int = 0)
    : BaseCommentView(R.layout.comment_layout_substance, context, attrs, defStyleAttr) {

    private val threeDotsMenuView by view<View>(R.id.menu_button)

    override fun setData(model: CommentModel) {
        super.setData(model)

        // Setting the listener again on each setData replaces the old one, so a reused view posts
        // events for the model it currently shows.
        threeDotsMenuView.setOnClickListener {
            val context = it.context
            val menu = PopupMenu(context, it)
            menu.menu.add(R.string.EDIT)
                    .setOnMenuItemClickListener {
                        EventBus.getDefault().post(CommentEditEvent(model))
                        // Returning true marks the item click as handled.
                        true
                    }
            menu.menu.add(R.string.DELETE)
                    .setOnMenuItemClickListener {
                        EventBus.getDefault().post(CommentDeleteEvent(model))
                        true
                    }
            menu.show()
        }
    }

    fun setThreeDotsVisible(threeDotsVisible: Boolean) {
        threeDotsMenuView.setVisible(threeDotsVisible)
    }

}
