/*
 * Declares the factory methods that a concrete feed template must implement. A subclass supplies
 * the news feed, comments, new-post and edit-post fragments. It also supplies one View for each
 * feed item kind: text only, image, video, YouTube, multiple, coupon, product, event, booking and
 * unavailable. Every item view factory takes only the parent ViewGroup, while the social options
 * view is built from a Context alone.
 */
package com.ralvevex.app13283.model.template.abstracttemplate

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.ralvevex.app13283.activity.base.BaseContract
import com.ralvevex.app13283.fragment.comments.BaseCommentsFragment
import com.ralvevex.app13283.fragment.feed.newpost.BaseNewPostFragment
import com.ralvevex.app13283.fragment.feed.newsfeed.BaseNewsFeedFragment
import com.ralvevex.app13283.model.feed.FeedModel
import com.ralvevex.app13283.view.feed.BaseFeedSocialOptionsView
import com.ralvevex.app13283.view.videoplayer.PlayerViewStyle

abstract class AbstractFeedTemplate {
    abstract fun createFeedFragment(): BaseNewsFeedFragment
    abstract fun createCommentsFragment(model: FeedModel): BaseCommentsFragment
    abstract fun createNewPostFragment(): BaseNewPostFragment
    /**
     * Editing returns the same BaseNewPostFragment type as createNewPostFragment and differs from
     * it only by receiving the existing FeedModel.
     */
    abstract fun createEditPostFragment(model: FeedModel): BaseNewPostFragment

    abstract fun getNewPostAttachmentLayoutRes(): Int
    /**
     * Receives a remove button and icon that already exist and returns nothing, so the
     * implementation styles them in place.
     */
    abstract fun initRemoveAttachmentButton(removeBtn: FrameLayout, removeIcon: ImageView)
    abstract fun createFeedTextOnlyView(parent: ViewGroup): View
    abstract fun createFeedSocialOptions(context: Context): BaseFeedSocialOptionsView
    abstract fun createFeedImageView(parent: ViewGroup): View
    abstract fun createFeedVideoView(parent: ViewGroup): View
    abstract fun createFeedYoutubeView(parent: ViewGroup): View
    abstract fun createFeedMultipleView(parent: ViewGroup): View
    abstract fun createFeedCouponView(parent: ViewGroup): View
    abstract fun createFeedProductView(parent: ViewGroup): View
    abstract fun createFeedEventView(parent: ViewGroup): View
    abstract fun createFeedBookingView(parent: ViewGroup): View
    /**
     * Needs both the BaseContract and a Context to produce a PlayerViewStyle;
     * AbstractGalleryTemplate.createVideoViewStyle has the same parameters and return type.
     */
    abstract fun getVideoViewStyle(baseContract: BaseContract, context: Context): PlayerViewStyle
    abstract fun createFeedUnavailableView(parent: ViewGroup): View
}
