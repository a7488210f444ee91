/*
 * Provides the violet look of the news feed: fragments for the feed, for writing or editing a post
 * and for comments, one view per kind of feed entry, the video player style and the attachment row
 * layout. Each entry view factory builds its view from the parent's context and gives it the same
 * id, R.id.feed_view. The post fragment comes from one newInstance for both cases: null for a new
 * post, the existing FeedModel for an edit. The attachment layout is the only state held, and it
 * is fixed at construction.
 */
package com.ralvevex.app13283.model.template.violet

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.base.BaseContract
import com.ralvevex.app13283.fragment.comments.VioletCommentsFragment
import com.ralvevex.app13283.fragment.feed.newpost.VioletNewPostFragment
import com.ralvevex.app13283.fragment.feed.newsfeed.VioletNewsFeedFragment
import com.ralvevex.app13283.model.feed.FeedModel
import com.ralvevex.app13283.model.template.abstracttemplate.AbstractFeedTemplate
import com.ralvevex.app13283.view.feed.BaseFeedSocialOptionsView
import com.ralvevex.app13283.view.feed.violet.VioletFeedBookingView
import com.ralvevex.app13283.view.feed.violet.VioletFeedCouponView
import com.ralvevex.app13283.view.feed.violet.VioletFeedEventView
import com.ralvevex.app13283.view.feed.violet.VioletFeedImageView
import com.ralvevex.app13283.view.feed.violet.VioletFeedMultipleView
import com.ralvevex.app13283.view.feed.violet.VioletFeedProductView
import com.ralvevex.app13283.view.feed.violet.VioletFeedSocialOptionsView
import com.ralvevex.app13283.view.feed.violet.VioletFeedTextOnlyView
import com.ralvevex.app13283.view.feed.violet.VioletFeedUnavailableView
import com.ralvevex.app13283.view.feed.violet.VioletFeedVideoHostingView
import com.ralvevex.app13283.view.feed.violet.VioletFeedVideoView
import com.ralvevex.app13283.view.videoplayer.PlayerViewStyle

class VioletFeedTemplate()
    : AbstractFeedTemplate() {

    @LayoutRes
    private val mNewPostAttachmentLayoutRes: Int = R.layout.item_post_attachment_violet

    /**
     * The brand colour from the contract fills both colour slots of the player style. The !! turns
     * a missing scrubber drawable into an immediate NullPointerException instead of handing null
     * to PlayerViewStyle.
     */
    override fun getVideoViewStyle(baseContract: BaseContract, context: Context): PlayerViewStyle =
        PlayerViewStyle(baseContract.brandColor,
            baseContract.brandColor,
            ContextCompat.getDrawable(context, R.drawable.outline_time_bar_scrubber)!!
        )

    override fun createFeedFragment(): VioletNewsFeedFragment =
        VioletNewsFeedFragment.newInstance()

    /**
     * A null model means a new post here, while createEditPostFragment passes the post being
     * edited to the same newInstance.
     */
    override fun createNewPostFragment(): VioletNewPostFragment =
        VioletNewPostFragment.newInstance(null)

    override fun createEditPostFragment(model: FeedModel): VioletNewPostFragment =
        VioletNewPostFragment.newInstance(model)

    override fun createCommentsFragment(model: FeedModel): VioletCommentsFragment =
        VioletCommentsFragment.newInstance(model)

    /**
     * The view is created with the parent's context but is not added to parent, so the caller
     * decides where it goes. Every entry view gets R.id.feed_view, so callers can look up the
     * entry view by one id whatever its kind.
     */
    override fun createFeedTextOnlyView(parent: ViewGroup): VioletFeedTextOnlyView {
        val view = VioletFeedTextOnlyView(parent.context)
        view.id = R.id.feed_view
        return view
    }

    override fun createFeedImageView(parent: ViewGroup): VioletFeedImageView {
        val view = VioletFeedImageView(parent.context)
        view.id = R.id.feed_view
        return view
    }

    override fun createFeedVideoView(parent: ViewGroup): VioletFeedVideoView {
        val view = VioletFeedVideoView(parent.context)
        view.id = R.id.feed_view
        return view
    }

    override fun createFeedMultipleView(parent: ViewGroup): VioletFeedMultipleView {
        val view = VioletFeedMultipleView(parent.context)
        view.id = R.id.feed_view
        return view
    }

    override fun createFeedProductView(parent: ViewGroup): VioletFeedProductView {
        val view = VioletFeedProductView(parent.context)
        view.id = R.id.feed_view
        return view
    }

    override fun createFeedUnavailableView(parent: ViewGroup): VioletFeedUnavailableView {
        val view = VioletFeedUnavailableView(parent.context)
        view.id = R.id.feed_view
        return view
    }

    /**
     * The name refers to a video host, but the view returned is VioletFeedVideoHostingView, a
     * different class from the VioletFeedVideoView made by createFeedVideoView.
     */
    override fun createFeedYoutubeView(parent: ViewGroup): VioletFeedVideoHostingView {
        val view = VioletFeedVideoHostingView(parent.context)
        view.id = R.id.feed_view
        return view
    }

    override fun createFeedBookingView(parent: ViewGroup): VioletFeedBookingView {
        val view = VioletFeedBookingView(parent.context)
        view.id = R.id.feed_view
        return view
    }

    override fun createFeedEventView(parent: ViewGroup): VioletFeedEventView {
        val view = VioletFeedEventView(parent.context)
        view.id = R.id.feed_view
        return view
    }

    override fun createFeedCouponView(parent: ViewGroup): VioletFeedCouponView {
        val view = VioletFeedCouponView(parent.context)
        view.id = R.id.feed_view
        return view
    }

    override fun getNewPostAttachmentLayoutRes() = mNewPostAttachmentLayoutRes

    /**
     * Left empty, so nothing is applied to the remove button or its icon by this template; they
     * keep what the attachment layout and the caller give them.
     */
    override fun initRemoveAttachmentButton(removeBtn: FrameLayout, removeIcon: ImageView) {}

    /**
     * Unlike the entry views, the social options view is built from a plain Context and gets no id
     * here.
     */
    override fun createFeedSocialOptions(context: Context): BaseFeedSocialOptionsView = VioletFeedSocialOptionsView(context)
}
