/*
 * Base holder for feed rows. Construction hands menuController to the feed view and, unless told
 * not to, adds a social-options view made by the feed template. bind pushes the model into the
 * feed view and, only when the layout has a swipe layout, resets it and sets up the swipe buttons
 * according to who owns the post. The owner gets delete on the right and edit on the left, and
 * anyone else gets report on the right with the left container hidden. Button taps post delete,
 * edit or report events to the default EventBus, carrying the bound model.
 */
package com.ralvevex.app13283.recycler.holder.feed

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.annotation.CallSuper
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.model.eventbus.feed.FeedDeleteEvent
import com.ralvevex.app13283.model.eventbus.feed.FeedEditEvent
import com.ralvevex.app13283.model.eventbus.feed.FeedReportEvent
import com.ralvevex.app13283.model.feed.FeedModel
import com.ralvevex.app13283.util.extension.model.feed.userId
import com.ralvevex.app13283.view.feed.BaseFeedView

import org.greenrobot.eventbus.EventBus

import ru.rambler.libs.swipe_layout.SwipeLayout

open class FeedViewHolder(root: View,
                          private val menuController: MenuController,
                          addSocialOptions: Boolean = true) : RecyclerView.ViewHolder(root) {

    protected val feedView: BaseFeedView = root.findViewById(R.id.feed_view)

    /**
     * This is nullable because a row layout may lack swipe_result, and then bind skips all swipe
     * setup.
     */
    private val swipeLayout: SwipeLayout? = root.findViewById(R.id.swipe_result)
    private val leftBtn = root.findViewById<ImageView>(R.id.swipe_btn_left)
    private val rightBtn = root.findViewById<ImageView>(R.id.swipe_btn_right)
    private val leftButtonContainer = root.findViewById<FrameLayout>(R.id.leftButtonContainer)

    init {
        feedView.setMenuController(menuController)
        if (addSocialOptions) {
            val optionsView = menuController.feedTemplate.createFeedSocialOptions(feedView.context)
            feedView.addView(optionsView)
            feedView.socialOptionsView = optionsView
        }
    }

    /**
     * Subclasses must call this so the feed view and swipe buttons are rebound for each model.
     */
    @CallSuper
    open fun bind(model: FeedModel) {
        feedView.bindModel(model)
        swipeLayout?.let {
            // Resetting before reconfiguring clears swipe state left from the row's previous
            // binding when the holder is recycled.
            it.reset()
            setSwipeEnable(model)
        }
    }

    /**
     * A post counts as the user's own only when someone is logged in and the IDs match, so with
     * loggedUserId null no post is treated as the user's own.
     */
    private fun isMyFeed(model: FeedModel) =
        menuController.loggedUserId != null && model.userId() == menuController.loggedUserId

    private fun setSwipeEnable(model: FeedModel) = swipeLayout.apply {
        if (isMyFeed(model)) {
            leftButtonContainer.visibility = View.VISIBLE
            setupSwipeView(
                rightBtn,
                R.drawable.ic_delete,
                R.drawable.shape_delete
            ) { EventBus.getDefault().post(FeedDeleteEvent(model)) }
            setupSwipeView(
                leftBtn,
                R.drawable.ic_edit,
                R.drawable.shape_edit
            ) { EventBus.getDefault().post(FeedEditEvent(model)) }
        } else {
            // Only the container is hidden here, and leftBtn keeps whatever icon and listener it
            // had from an earlier binding.
            leftButtonContainer.visibility = View.GONE
            setupSwipeView(
                rightBtn,
                R.drawable.ic_blueberry_report,
                R.drawable.shape_report_right
            ) { EventBus.getDefault().post(FeedReportEvent(model)) }
        }
    }

    private fun setupSwipeView(
        imageView: ImageView,
        @DrawableRes iconId: Int,
        @DrawableRes shapeId: Int,
        clickListener: () -> (Unit)
    ) {
        imageView.setImageDrawable(ContextCompat.getDrawable(imageView.context, iconId))
        // Each call replaces the previous listener, and the lambda captures the current model, so
        // a tap posts the event for the row as it is bound now.
        imageView.setOnClickListener { clickListener.invoke() }
        imageView.background = ContextCompat.getDrawable(imageView.context, shapeId)
    }
}
