/*
 * Blueberry feed template: it supplies the feed, new post, edit post and comments fragments, one
 * inflated Blueberry item layout for each kind of feed post, the video player style and the social
 * options view. Every create*View method inflates its own layout into parent and returns the view.
 * New and edit post share BlueberryNewPostFragment and differ only in whether null or a FeedModel
 * is passed. getVideoViewStyle and initRemoveAttachmentButton are the only methods that resolve
 * colors or drawables when called.
 */
package com.ralvevex.app13283.model.template.blueberry

import android.content.Context
import android.graphics.Color
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.core.content.ContextCompat

import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.base.BaseContract
import com.ralvevex.app13283.fragment.comments.BlueberryCommentsFragment
import com.ralvevex.app13283.fragment.feed.newpost.BlueberryNewPostFragment
import com.ralvevex.app13283.fragment.feed.newsfeed.BlueberryNewsFeedFragment
import com.ralvevex.app13283.model.feed.FeedModel
import com.ralvevex.app13283.model.template.abstracttemplate.AbstractFeedTemplate
import com.ralvevex.app13283.util.extension.android.colorizeDrawable
import com.ralvevex.app13283.util.extension.android.inflate
import com.ralvevex.app13283.view.feed.BaseFeedSocialOptionsView
import com.ralvevex.app13283.view.feed.blueberry.BlueberryFeedSocialOptionsView
import com.ralvevex.app13283.view.videoplayer.PlayerViewStyle

class BlueberryFeedTemplate : AbstractFeedTemplate() {

    /**
     * Builds the player style from the brand color taken from baseContract as the background, a
     * fixed grey for played progress, and a scrubber drawable; the !! throws NullPointerException
     * if getDrawable returns null.
     */
    override fun getVideoViewStyle(baseContract: BaseContract, context: Context): PlayerViewStyle {
        val backgroundColor = baseContract.brandColor
        val playedColor = ContextCompat.getColor(context, R.color.text_grey_500)
        val thumbDrawable = ContextCompat.getDrawable(context, R.drawable.semi_transparent_time_bar_scrubber)!!
        return PlayerViewStyle(backgroundColor, playedColor, thumbDrawable)
    }

    override fun createFeedFragment() = BlueberryNewsFeedFragment.newInstance()

    /**
     * null means a new post; createEditPostFragment passes the existing model into the same
     * factory.
     */
    override fun createNewPostFragment() = BlueberryNewPostFragment.newInstance(null)

    override fun createEditPostFragment(model: FeedModel) = BlueberryNewPostFragment.newInstance(model)

    override fun createCommentsFragment(model: FeedModel) = BlueberryCommentsFragment.newInstance(model)

    override fun createFeedTextOnlyView(parent: ViewGroup) = parent.inflate(R.layout.item_feed_text_only_blueberry)

    override fun createFeedImageView(parent: ViewGroup) = parent.inflate(R.layout.item_feed_image_blueberry)

    override fun createFeedVideoView(parent: ViewGroup) = parent.inflate(R.layout.item_feed_video_blueberry)

    override fun createFeedMultipleView(parent: ViewGroup) = parent.inflate(R.layout.item_feed_multiple_blueberry)

    override fun createFeedProductView(parent: ViewGroup) = parent.inflate(R.layout.item_feed_product_blueberry)

    override fun createFeedUnavailableView(parent: ViewGroup) = parent.inflate(R.layout.item_feed_unavailable_blueberry)

    override fun createFeedBookingView(parent: ViewGroup) = parent.inflate(R.layout.item_feed_booking_blueberry)

    override fun createFeedEventView(parent: ViewGroup) = parent.inflate(R.layout.item_feed_event_blueberry)

    /**
     * YouTube posts use the layout named for video hosting, not one named for YouTube.
     */
    override fun createFeedYoutubeView(parent: ViewGroup) = parent.inflate(R.layout.item_feed_video_hosting_blueberry)

    override fun createFeedCouponView(parent: ViewGroup) = parent.inflate(R.layout.item_feed_coupon_blueberry)

    /**
     * Unlike the item layouts above, this layout id has no _blueberry suffix.
     */
    override fun getNewPostAttachmentLayoutRes() = R.layout.item_post_attachment

    override fun initRemoveAttachmentButton(removeBtn: FrameLayout, removeIcon: ImageView) {
        // The background is set first; the icon's own drawable is then recolored separately.
        removeBtn.setBackgroundResource(R.drawable.background_remove_attachment_blueberry)

        // Recolors the drawable the ImageView already holds instead of loading a new one.
        val drawable = removeIcon.drawable
        drawable.colorizeDrawable(Color.WHITE)
    }

    /**
     * Builds a new view on each call; nothing is cached here.
     */
    override fun createFeedSocialOptions(context: Context): BaseFeedSocialOptionsView = BlueberryFeedSocialOptionsView(context)
}
