/*
 * Comments screen for a feed item or gallery file, styled for the blueberry look on top of the
 * base comments fragment. It sets up the toolbar and status bar and tints the spinner, send icon
 * and show-more text with the brand color. A text watcher switches the send icon between the brand
 * color and blue as the comment box fills or empties. When opened for a feed item, it shows that
 * item's description and picks the feed view class from the item's numeric type code.
 */
package com.ralvevex.app13283.fragment.comments

import android.os.Bundle
import android.text.Editable
import android.view.View

import androidx.core.content.ContextCompat

import com.ralvevex.app13283.R
import com.ralvevex.app13283.model.feed.FeedModel
import com.ralvevex.app13283.model.gallery.albumfile.AlbumFile
import com.ralvevex.app13283.recycler.adapter.comment.BlueberryCommentAdapter
import com.ralvevex.app13283.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app13283.util.extension.android.colorizeDrawable
import com.ralvevex.app13283.util.extension.model.feed.type
import com.ralvevex.app13283.util.listener.SimpleTextWatcher
import com.ralvevex.app13283.view.ExpandableTextView
import com.ralvevex.app13283.view.feed.BaseFeedView
import com.ralvevex.app13283.view.feed.blueberry.BlueberryFeedBookingView
import com.ralvevex.app13283.view.feed.blueberry.BlueberryFeedCouponView
import com.ralvevex.app13283.view.feed.blueberry.BlueberryFeedEventView
import com.ralvevex.app13283.view.feed.blueberry.BlueberryFeedImageView
import com.ralvevex.app13283.view.feed.blueberry.BlueberryFeedMultipleView
import com.ralvevex.app13283.view.feed.blueberry.BlueberryFeedProductView
import com.ralvevex.app13283.view.feed.blueberry.BlueberryFeedTextOnlyView
import com.ralvevex.app13283.view.feed.blueberry.BlueberryFeedUnavailableView
import com.ralvevex.app13283.view.feed.blueberry.BlueberryFeedVideoHostingView
import com.ralvevex.app13283.view.feed.blueberry.BlueberryFeedVideoView

class BlueberryCommentsFragment : BaseCommentsFragment() {
    companion object {
        val TAG: String = BlueberryCommentsFragment::class.java.simpleName

        @JvmStatic
        fun newInstance(feedModel: FeedModel) =
            BlueberryCommentsFragment().apply {
                arguments = Bundle().apply {
                    // Stored under EXTRA_FEED_MODEL, the only key onViewCreated below reads back.
                    putParcelable(EXTRA_FEED_MODEL, feedModel)
                }
            }

        @JvmStatic
        fun newInstance(galleryItem: AlbumFile) =
            BlueberryCommentsFragment().apply {
                arguments = Bundle().apply {
                    // Stored under a separate key that this class does not read itself.
                    putParcelable(EXTRA_GALLERY_ITEM, galleryItem)
                }
            }
    }

    /**
     * The getter builds a new adapter on every access, so each read yields a separate instance.
     */
    override val commentAdapter: BlueberryCommentAdapter get() = BlueberryCommentAdapter(menuController)

    override fun setToolbarTitle(title: String) {
        toolbar.title = title
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val v = requireView()
        val statusBar = v.findViewById<View>(R.id.statusBar)
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
        // Painting first gives the send icon the brand color before any edit; the watcher only
        // recolors it on later text changes.
        paintViews()
        initTextChangeListener()

        // Built from a gallery file, there is no feed model here, so the comment text is left
        // unchanged.
        arguments?.let { arguments ->
            val feedModel = arguments.getParcelable<FeedModel>(EXTRA_FEED_MODEL)
            feedModel?.run {
                description?.let {
                    requireView().findViewById<ExpandableTextView>(R.id.comment).text = it
                }
            }
        }
    }

    private fun initTextChangeListener() {
        commentEditView.addTextChangedListener(object : SimpleTextWatcher() {
            // Example: empty box gives the brand color, typing "a" gives blueberry blue, and
            // deleting back to empty restores the brand color.
            override fun afterTextChanged(editable: Editable) {
                colorizeDrawable(
                    postCommentView.drawable,
                    if (editable.isEmpty()) menuController.brandColor
                    else ContextCompat.getColor(context!!, R.color.blueberry_blue_color)
                )
            }
        })
    }

    private fun paintViews() {
        val brandColor = menuController.brandColor
        // Tints the spinning indicator of the progress bar.
        colorizeDrawable(progressBar.indeterminateDrawable, brandColor)
        colorizeDrawable(postCommentView.drawable, brandColor)
        showMore.setTextColor(brandColor)
    }

    override fun getBaseFeedView(feedModel: FeedModel): BaseFeedView {
        // Throws if the fragment is not attached when a feed view is requested.
        val context = context!!
        // Feed type codes as returned by FeedModel.type()
        return when (feedModel.type(menuController.accountManager.isAccountExist())) {
            0 -> BlueberryFeedTextOnlyView(context).setMenuController(menuController)
            1 -> BlueberryFeedImageView(context).setMenuController(menuController)
            2 -> BlueberryFeedVideoView(context).setMenuController(menuController)
            3 -> BlueberryFeedMultipleView(context).setMenuController(menuController)
            // Codes 4 and 5 share the product view, as 7 and 11 share the video hosting view
            // below.
            4, 5 -> BlueberryFeedProductView(
                context
            ).setMenuController(menuController)
            6 -> BlueberryFeedUnavailableView(context).setMenuController(menuController)
            7, 11 -> BlueberryFeedVideoHostingView(context).setMenuController(menuController)
            8 -> BlueberryFeedBookingView(context).setMenuController(menuController)
            9 -> BlueberryFeedEventView(context).setMenuController(menuController)
            10 -> BlueberryFeedCouponView(context).setMenuController(menuController)
            else -> throw IllegalArgumentException("Feed type is not support")
        }
    }

    override val layoutRes: Int = R.layout.fragment_comments_blueberry
}
