/*
 * Shows a comments screen in the "substance" style for either a feed post or a gallery item,
 * whichever one the factory methods put into the arguments. The base class supplies the layout,
 * adapter, menu controller and shared setup through the members overridden here. onViewCreated
 * runs the base setup first, then initialises the toolbar and fills the comment text from the feed
 * model's description. getBaseFeedView turns the feed's numeric type into the matching
 * substance-style post view.
 */
package com.ralvevex.app13283.fragment.comments

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import com.ralvevex.app13283.R
import com.ralvevex.app13283.model.feed.FeedModel
import com.ralvevex.app13283.model.gallery.albumfile.AlbumFile
import com.ralvevex.app13283.recycler.adapter.comment.BaseCommentAdapter
import com.ralvevex.app13283.recycler.adapter.comment.SubstanceCommentAdapter
import com.ralvevex.app13283.util.initSubstanceToolbar
import com.ralvevex.app13283.util.extension.model.feed.type
import com.ralvevex.app13283.view.feed.BaseFeedView
import com.ralvevex.app13283.view.feed.substance.SubstanceFeedBookingView
import com.ralvevex.app13283.view.feed.substance.SubstanceFeedCouponView
import com.ralvevex.app13283.view.feed.substance.SubstanceFeedEventView
import com.ralvevex.app13283.view.feed.substance.SubstanceFeedImageView
import com.ralvevex.app13283.view.feed.substance.SubstanceFeedMultipleView
import com.ralvevex.app13283.view.feed.substance.SubstanceFeedProductView
import com.ralvevex.app13283.view.feed.substance.SubstanceFeedTextOnlyView
import com.ralvevex.app13283.view.feed.substance.SubstanceFeedUnavailableView
import com.ralvevex.app13283.view.feed.substance.SubstanceFeedVideoHostingView
import com.ralvevex.app13283.view.feed.substance.SubstanceFeedVideoView
import kotlinx.android.synthetic.main.fragment_comments_substance.*

class SubstanceCommentsFragment : BaseCommentsFragment() {

    @get:LayoutRes
    override val layoutRes: Int
        get() = R.layout.fragment_comments_substance

    // The custom getter builds a new SubstanceCommentAdapter on every read, so each access returns
    // a different instance.
    override val commentAdapter: BaseCommentAdapter
        get() = SubstanceCommentAdapter(menuController)

    companion object {

        // Stores the post under EXTRA_FEED_MODEL; the arguments then carry no gallery item.
        @JvmStatic
        fun newInstance(feedModel: FeedModel): SubstanceCommentsFragment {
            val fragment = SubstanceCommentsFragment()
            val extras = Bundle()
            extras.putParcelable(BaseCommentsFragment.EXTRA_FEED_MODEL, feedModel)
            fragment.arguments = extras
            return fragment
        }

        // Stores the gallery item under EXTRA_GALLERY_ITEM instead. The feed model lookup in
        // onViewCreated then finds nothing, and the comment view keeps its layout text.
        @JvmStatic
        fun newInstance(galleryItem: AlbumFile): SubstanceCommentsFragment {
            val fragment = SubstanceCommentsFragment()
            val extras = Bundle()
            extras.putParcelable(BaseCommentsFragment.EXTRA_GALLERY_ITEM, galleryItem)
            fragment.arguments = extras
            return fragment
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Needs the views bound by super.onViewCreated, so it must stay after that call.
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)

        // The comment text is set only when there are arguments, they hold a feed model, and its
        // description is non-null. A null description leaves the view unchanged.
        arguments?.let {
            val feedModel = it.getParcelable<FeedModel>(BaseCommentsFragment.EXTRA_FEED_MODEL)
            feedModel?.let {
                it.description?.let { comment.text = it }
            }
        }
    }

    // The title goes to substanceToolbar, not to the plain toolbar passed alongside it in
    // initSubstanceToolbar.
    override fun setToolbarTitle(title: String) {
        substanceToolbar.title = title
    }

    // The type code depends on whether an account exists, so the same post can map to different
    // views. Codes 4 and 5 both give the product view, and 7 and 11 the video hosting view; a code
    // of 5, for example, builds SubstanceFeedProductView. Any code outside 0 to 11 throws
    // IllegalArgumentException. context!! throws if the fragment is not attached.
    override fun getBaseFeedView(feedModel: FeedModel): BaseFeedView {
        return when (feedModel.type(menuController.accountManager.isAccountExist())) {
            0 -> SubstanceFeedTextOnlyView(context!!).setMenuController(menuController)
            1 -> SubstanceFeedImageView(context!!).setMenuController(menuController)
            2 -> SubstanceFeedVideoView(context!!).setMenuController(menuController)
            3 -> SubstanceFeedMultipleView(context!!).setMenuController(menuController)
            4, 5 -> SubstanceFeedProductView(context!!).setMenuController(menuController)
            6 -> SubstanceFeedUnavailableView(context!!).setMenuController(menuController)
            7, 11 -> SubstanceFeedVideoHostingView(context!!).setMenuController(menuController)
            8 -> SubstanceFeedBookingView(context!!).setMenuController(menuController)
            9 -> SubstanceFeedEventView(context!!).setMenuController(menuController)
            10 -> SubstanceFeedCouponView(context!!).setMenuController(menuController)
            else -> throw IllegalArgumentException("Feed type is not support")
        }
    }

}
