/*
 * Supplies the Substance look for the news feed. It provides fragments for the feed, posting,
 * editing and comments, one view factory per post kind, the video player style and the
 * remove-attachment button styling. Each view factory builds its view from the parent's context
 * and tags it with the shared R.id.feed_view id, without adding it to the parent. The fragment
 * factories forward their argument to newInstance, and the new-post and edit-post screens share
 * one fragment class. The class holds no fields, so its methods can be called in any order.
 */
package com.ralvevex.app13283.model.template.substance

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat

import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.base.BaseContract
import com.ralvevex.app13283.fragment.comments.SubstanceCommentsFragment
import com.ralvevex.app13283.fragment.feed.newpost.SubstanceNewPostFragment
import com.ralvevex.app13283.fragment.feed.newsfeed.SubstanceNewsFeedFragment
import com.ralvevex.app13283.model.feed.FeedModel
import com.ralvevex.app13283.model.template.abstracttemplate.AbstractFeedTemplate
import com.ralvevex.app13283.util.extension.android.colorizeDrawable
import com.ralvevex.app13283.view.feed.BaseFeedSocialOptionsView
import com.ralvevex.app13283.view.feed.substance.SubstanceFeedBookingView
import com.ralvevex.app13283.view.feed.substance.SubstanceFeedCouponView
import com.ralvevex.app13283.view.feed.substance.SubstanceFeedEventView
import com.ralvevex.app13283.view.feed.substance.SubstanceFeedImageView
import com.ralvevex.app13283.view.feed.substance.SubstanceFeedMultipleView
import com.ralvevex.app13283.view.feed.substance.SubstanceFeedProductView
import com.ralvevex.app13283.view.feed.substance.SubstanceFeedSocialOptionsView
import com.ralvevex.app13283.view.feed.substance.SubstanceFeedTextOnlyView
import com.ralvevex.app13283.view.feed.substance.SubstanceFeedUnavailableView
import com.ralvevex.app13283.view.feed.substance.SubstanceFeedVideoHostingView
import com.ralvevex.app13283.view.feed.substance.SubstanceFeedVideoView
import com.ralvevex.app13283.view.videoplayer.PlayerViewStyle

class SubstanceFeedTemplate : AbstractFeedTemplate() {

    /**
     * The player takes the brand color from BaseContract and a fixed grey for the time bar. The !!
     * turns a null scrubber drawable into a NullPointerException instead of building a style
     * without one.
     */
    override fun getVideoViewStyle(baseContract: BaseContract, context: Context): PlayerViewStyle {
        val brandColor = baseContract.brandColor
        val timeBarColor = ContextCompat.getColor(context, R.color.text_grey_500)
        val scrubberDrawable: Drawable = ContextCompat.getDrawable(context, R.drawable.semi_transparent_time_bar_scrubber)!!
        return PlayerViewStyle(brandColor, timeBarColor, scrubberDrawable)
    }

    override fun createFeedFragment(): SubstanceNewsFeedFragment {
        return SubstanceNewsFeedFragment.newInstance()
    }

    /**
     * The new-post case passes null where createEditPostFragment passes the post being edited, so
     * both use one fragment class and differ only in this argument.
     */
    override fun createNewPostFragment(): SubstanceNewPostFragment {
        return SubstanceNewPostFragment.newInstance(null)
    }

    override fun createEditPostFragment(model: FeedModel): SubstanceNewPostFragment {
        return SubstanceNewPostFragment.newInstance(model)
    }

    override fun createCommentsFragment(model: FeedModel): SubstanceCommentsFragment {
        return SubstanceCommentsFragment.newInstance(model)
    }

    @LayoutRes
    override fun getNewPostAttachmentLayoutRes(): Int = R.layout.item_post_attachment

    /**
     * Every feed view in this class is created from parent.context and given R.id.feed_view.
     * Because they share one id, findViewById with that id returns whichever feed view type was
     * added.
     */
    override fun createFeedTextOnlyView(parent: ViewGroup): SubstanceFeedTextOnlyView {
        return SubstanceFeedTextOnlyView(parent.context).apply {
            id = R.id.feed_view
        }
    }

    override fun createFeedImageView(parent: ViewGroup): SubstanceFeedImageView {
        return SubstanceFeedImageView(parent.context).apply {
            id = R.id.feed_view
        }
    }

    override fun createFeedVideoView(parent: ViewGroup): SubstanceFeedVideoView {
        return SubstanceFeedVideoView(parent.context).apply {
            id = R.id.feed_view
        }
    }

    override fun createFeedMultipleView(parent: ViewGroup): SubstanceFeedMultipleView {
        return SubstanceFeedMultipleView(parent.context).apply {
            id = R.id.feed_view
        }
    }

    override fun createFeedProductView(parent: ViewGroup): SubstanceFeedProductView {
        return SubstanceFeedProductView(parent.context).apply {
            id = R.id.feed_view
        }
    }

    override fun createFeedUnavailableView(parent: ViewGroup): SubstanceFeedUnavailableView {
        return SubstanceFeedUnavailableView(parent.context).apply {
            id = R.id.feed_view
        }
    }

    /**
     * This factory returns SubstanceFeedVideoHostingView and sets it up the same way as the other
     * feed views.
     */
    override fun createFeedYoutubeView(parent: ViewGroup): SubstanceFeedVideoHostingView {
        return SubstanceFeedVideoHostingView(parent.context).apply {
            id = R.id.feed_view
        }
    }

    override fun createFeedBookingView(parent: ViewGroup): SubstanceFeedBookingView {
        return SubstanceFeedBookingView(parent.context).apply {
            id = R.id.feed_view
        }
    }

    override fun createFeedEventView(parent: ViewGroup): SubstanceFeedEventView {
        return SubstanceFeedEventView(parent.context).apply {
            id = R.id.feed_view
        }
    }

    /**
     * The button gets the Substance background resource. Only the drawable that removeIcon holds
     * at the time of this call is tinted black, so an icon set later is not tinted.
     */
    override fun initRemoveAttachmentButton(removeBtn: FrameLayout, removeIcon: ImageView) {
        removeBtn.setBackgroundResource(R.drawable.background_remove_attachment_substance)

        val imageDrawable = removeIcon.drawable
        imageDrawable.colorizeDrawable(Color.BLACK)
    }

    override fun createFeedCouponView(parent: ViewGroup): SubstanceFeedCouponView {
        return SubstanceFeedCouponView(parent.context).apply {
            id = R.id.feed_view
        }
    }

    /**
     * Unlike the feed views, the social options view is built from a plain Context, gets no id,
     * and is returned as BaseFeedSocialOptionsView.
     */
    override fun createFeedSocialOptions(context: Context): BaseFeedSocialOptionsView {
        return SubstanceFeedSocialOptionsView(context)
    }
}
