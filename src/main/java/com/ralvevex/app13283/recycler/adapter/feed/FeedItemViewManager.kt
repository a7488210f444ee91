/*
 * Turns each feed into a RecyclerView view type and then into a view and a holder. The type number
 * comes from the type extension, which also depends on whether an account exists, and
 * getItemViewType maps it to a private constant. onCreateViewHolder gets that constant back and
 * uses it twice: first to pick a template view factory, then to pick the holder class. The list is
 * the adapter's own and is read live by position.
 */
package com.ralvevex.app13283.recycler.adapter.feed

import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation

import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.model.feed.FeedModel
import com.ralvevex.app13283.model.template.abstracttemplate.AbstractFeedTemplate
import com.ralvevex.app13283.recycler.holder.feed.FeedVideoViewHolder
import com.ralvevex.app13283.recycler.holder.feed.FeedViewHolder
import com.ralvevex.app13283.recycler.holder.feed.LikeAnimationFeedViewHolder
import com.ralvevex.app13283.util.extension.model.feed.type

internal class FeedItemViewManager(
        private val feedItems: List<FeedModel>,
        private val menuController: MenuController,
        private val template: AbstractFeedTemplate,
        private val likeAnimation: Animation) {

    /**
     * The constant values are not the type numbers: type 7 maps to 0x9, and type 9 maps to 0x8.
     */
    companion object {
        private const val VIEW_TYPE_TEXT_ONLY = 0x1
        private const val VIEW_TYPE_IMAGE = 0x2
        private const val VIEW_TYPE_VIDEO = 0x3
        private const val VIEW_TYPE_MULTIPLE = 0x4
        private const val VIEW_TYPE_PRODUCT_IMAGE = 0x5
        private const val VIEW_TYPE_PRODUCT_VIDEO = 0x6
        private const val VIEW_TYPE_UNAVAILABLE = 0x7
        private const val VIEW_TYPE_EVENT = 0x8
        private const val VIEW_TYPE_YOUTUBE = 0x9
        private const val VIEW_TYPE_BOOKING = 0xA
        private const val VIEW_TYPE_COUPON = 0xB
        private const val VIEW_TYPE_YOUKU = 0xC
    }

    fun isPlayableVideo(position: Int): Boolean {
        val type = feedItems[position].type(menuController.accountManager.isAccountExist)
        // Type 2 is the type mapped to VIEW_TYPE_VIDEO, so only rows built as FeedVideoViewHolder
        // count; product videos (type 5) do not.
        return type == 2
    }

    // Maps the feed type to the adapter view type
    fun getItemViewType(position: Int): Int {
        val feed = feedItems[position]
        // An item whose type falls outside 0 to 11 throws here, so no such item may be in the list
        // when the RecyclerView asks for its type.
        return when(feed.type(menuController.accountManager.isAccountExist)) {
            0 -> VIEW_TYPE_TEXT_ONLY
            1 -> VIEW_TYPE_IMAGE
            2 -> VIEW_TYPE_VIDEO
            3 -> VIEW_TYPE_MULTIPLE
            4 -> VIEW_TYPE_PRODUCT_IMAGE
            5 -> VIEW_TYPE_PRODUCT_VIDEO
            6 -> VIEW_TYPE_UNAVAILABLE
            7 -> VIEW_TYPE_YOUTUBE
            8 -> VIEW_TYPE_BOOKING
            9 -> VIEW_TYPE_EVENT
            10 -> VIEW_TYPE_COUPON
            11 -> VIEW_TYPE_YOUKU
            else -> throw IllegalArgumentException("Unknown item type for $feed")
        }
    }

    fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FeedViewHolder {
        return createViewHolder(viewType, createView(viewType, parent))
    }

    private fun createView(viewType: Int, parent: ViewGroup): View {
        return when (viewType) {
            VIEW_TYPE_TEXT_ONLY -> template.createFeedTextOnlyView(parent)
            VIEW_TYPE_IMAGE -> template.createFeedImageView(parent)
            VIEW_TYPE_VIDEO -> template.createFeedVideoView(parent)
            VIEW_TYPE_MULTIPLE -> template.createFeedMultipleView(parent)
            // Paired view types share one layout but keep separate constants, so RecyclerView
            // pools their holders separately.
            VIEW_TYPE_PRODUCT_IMAGE, VIEW_TYPE_PRODUCT_VIDEO -> template.createFeedProductView(parent)
            VIEW_TYPE_UNAVAILABLE -> template.createFeedUnavailableView(parent)
            VIEW_TYPE_EVENT -> template.createFeedEventView(parent)
            VIEW_TYPE_YOUTUBE, VIEW_TYPE_YOUKU -> template.createFeedYoutubeView(parent)
            VIEW_TYPE_BOOKING -> template.createFeedBookingView(parent)
            VIEW_TYPE_COUPON -> template.createFeedCouponView(parent)
            else -> throw IllegalStateException("There's no type that matches $viewType")
        }
    }

    private fun createViewHolder(viewType: Int, view: View): FeedViewHolder {
        return when (viewType) {
            // Image and video holders all share the same Animation instance, and video holders are
            // the only ones the adapter gives the player to.
            VIEW_TYPE_IMAGE -> LikeAnimationFeedViewHolder(view, likeAnimation, menuController)
            VIEW_TYPE_VIDEO -> FeedVideoViewHolder(view, likeAnimation, menuController)
            VIEW_TYPE_UNAVAILABLE -> FeedViewHolder(view, menuController, false)
            else -> FeedViewHolder(view, menuController)
        }
    }
}
