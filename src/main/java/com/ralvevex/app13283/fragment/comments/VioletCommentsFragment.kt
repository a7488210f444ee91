/*
 * Shows a comments screen in the "violet" style for either a feed post or a gallery item, matching
 * the "substance" variant but with extra styling. After the base setup, onViewCreated sets up the
 * toolbar and status bar and paints the progress bar, send button and "show more" text in the
 * brand colour. It then attaches a text watcher that recolours the send button as the input
 * changes, and adds list dividers. getBaseFeedView picks the violet post view for each numeric
 * feed type.
 */
package com.ralvevex.app13283.fragment.comments

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.view.View
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import com.ralvevex.app13283.R
import com.ralvevex.app13283.model.feed.FeedModel
import com.ralvevex.app13283.model.gallery.albumfile.AlbumFile
import com.ralvevex.app13283.recycler.adapter.comment.BaseCommentAdapter
import com.ralvevex.app13283.recycler.adapter.comment.VioletCommentAdapter
import com.ralvevex.app13283.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app13283.util.extension.android.colorizeDrawable
import com.ralvevex.app13283.util.extension.model.feed.type
import com.ralvevex.app13283.util.listener.SimpleTextWatcher
import com.ralvevex.app13283.view.feed.BaseFeedView
import com.ralvevex.app13283.view.feed.violet.VioletFeedBookingView
import com.ralvevex.app13283.view.feed.violet.VioletFeedCouponView
import com.ralvevex.app13283.view.feed.violet.VioletFeedEventView
import com.ralvevex.app13283.view.feed.violet.VioletFeedImageView
import com.ralvevex.app13283.view.feed.violet.VioletFeedMultipleView
import com.ralvevex.app13283.view.feed.violet.VioletFeedProductView
import com.ralvevex.app13283.view.feed.violet.VioletFeedTextOnlyView
import com.ralvevex.app13283.view.feed.violet.VioletFeedUnavailableView
import com.ralvevex.app13283.view.feed.violet.VioletFeedVideoHostingView
import com.ralvevex.app13283.view.feed.violet.VioletFeedVideoView
import kotlinx.android.synthetic.main.fragment_comments_violet.*

class VioletCommentsFragment : BaseCommentsFragment() {

    companion object {

        /**
         * Holds the simple class name, VioletCommentsFragment.
         */
        val TAG: String = VioletCommentsFragment::class.java.simpleName

        /**
         * Only EXTRA_FEED_MODEL is set, so this is the path on which onViewCreated can fill the
         * comment text.
         */
        @JvmStatic
        fun newInstance(feedModel: FeedModel): VioletCommentsFragment {
            val fragment = VioletCommentsFragment()
            val extras = Bundle()
            extras.putParcelable(BaseCommentsFragment.EXTRA_FEED_MODEL, feedModel)
            fragment.arguments = extras
            return fragment
        }

        /**
         * Only EXTRA_GALLERY_ITEM is set, so the feed model lookup in onViewCreated returns null
         * here.
         */
        @JvmStatic
        fun newInstance(galleryItem: AlbumFile): VioletCommentsFragment {
            val fragment = VioletCommentsFragment()
            val extras = Bundle()
            extras.putParcelable(BaseCommentsFragment.EXTRA_GALLERY_ITEM, galleryItem)
            fragment.arguments = extras
            return fragment
        }
    }

    @get:LayoutRes override val layoutRes: Int = R.layout.fragment_comments_violet

    // The lazy delegate creates one VioletCommentAdapter on first read and returns that same
    // instance on every later read.
    override val commentAdapter: BaseCommentAdapter by lazy {
        VioletCommentAdapter(menuController)
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The order matters: paintViews gives the send button its brand colour for the empty
        // input, and only after that does the watcher take over its colour on each edit.
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
        paintViews()
        initTextChangeListener()
        // The divider uses the vertical orientation, so a line is drawn between list rows.
        recycler.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))

        arguments?.let {
            val feedModel = it.getParcelable<FeedModel>(BaseCommentsFragment.EXTRA_FEED_MODEL)
            feedModel?.let {
                // A null description leaves the comment view as the layout defines it.
                it.description?.let { comment.text = it }
            }
        }

    }

    override fun setToolbarTitle(title: String) {
        toolbar.title = title
    }

    // The watcher fires only on edits, so the starting colour comes from paintViews and not from
    // here.
    private fun initTextChangeListener() {
        commentEditView.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                // Brand color while the input is empty, accent color once something is typed
                val sendBtnDrawable = postCommentView.drawable
                // Both branches yield a resolved colour int, not a resource id: the brand colour
                // directly, or the resource colour looked up through the context. context!! throws
                // if the fragment is detached when text changes.
                val colorId = if (s.isEmpty())
                    menuController.brandColor
                else
                    ContextCompat.getColor(context!!, R.color.blueberry_blue_color)
                sendBtnDrawable.colorizeDrawable(colorId)
            }
        })
    }

    // Each colorizeDrawable call recolours the drawable the view currently holds.
    private fun paintViews() {
        val brandColor = menuController.brandColor
        progressBar.indeterminateDrawable.colorizeDrawable(brandColor)
        postCommentView.drawable.colorizeDrawable(brandColor)
        showMore.setTextColor(brandColor)
    }

    override fun getBaseFeedView(feedModel: FeedModel): BaseFeedView {
        // The same mapping as the substance variant, using violet views: 4 and 5 give the product
        // view, 7 and 11 the video hosting view. Codes outside 0 to 11 throw
        // IllegalArgumentException.
        return when (feedModel.type(menuController.accountManager.isAccountExist())) {
            0 -> VioletFeedTextOnlyView(context!!).setMenuController(menuController)
            1 -> VioletFeedImageView(context!!).setMenuController(menuController)
            2 -> VioletFeedVideoView(context!!).setMenuController(menuController)
            3 -> VioletFeedMultipleView(context!!).setMenuController(menuController)
            4, 5 -> VioletFeedProductView(context!!).setMenuController(menuController)
            6 -> VioletFeedUnavailableView(context!!).setMenuController(menuController)
            7, 11 -> VioletFeedVideoHostingView(context!!).setMenuController(menuController)
            8 -> VioletFeedBookingView(context!!).setMenuController(menuController)
            9 -> VioletFeedEventView(context!!).setMenuController(menuController)
            10 -> VioletFeedCouponView(context!!).setMenuController(menuController)
            else -> throw IllegalArgumentException("Feed type is not supported")
        }
    }

}
