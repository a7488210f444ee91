/*
 * Adapts the base new-post screen to its substance style by supplying the layout, a two-column
 * attachment grid, its own og preview view and its own toolbar title handling. newInstance stores
 * the post being edited, or null for a new post, under EDITING_FEED_EXTRA in the arguments.
 */
package com.ralvevex.app13283.fragment.feed.newpost

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.ralvevex.app13283.R
import com.ralvevex.app13283.model.feed.FeedModel
import com.ralvevex.app13283.util.initSubstanceToolbar
import com.ralvevex.app13283.view.feed.BaseNewPostOgView
import com.ralvevex.app13283.view.feed.substance.SubstanceNewPostPostOgView
import com.ralvevex.app13283.view.substance.SubstanceToolbarLayout

import kotlin.jvm.JvmStatic

import timber.log.Timber

class SubstanceNewPostFragment : BaseNewPostFragment() {

    override fun getLayoutRes() = R.layout.fragment_new_post_substance

    override fun createLayoutManager(): GridLayoutManager {
        return GridLayoutManager(context, ATTACHMENT_COLUMN_COUNT)
    }

    /**
     * Each call creates a new view; context!! throws if the fragment has no context.
     */
    override fun getOgView(): BaseNewPostOgView = SubstanceNewPostPostOgView(context!!)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Timber.tag(TAG).v("onViewCreated")
        // The send icon and substance toolbar are configured before super.onViewCreated is called.
        sendImage.setImageResource(R.drawable.ic_feed_post_substance)

        initSubstanceToolbar(menuController, this.view!!.findViewById(R.id.substanceToolbar), toolbar)

        super.onViewCreated(view, savedInstanceState)
    }

    override fun setToolbarTitle(title: String) {
        // The title goes to the substance toolbar layout; view!! throws if the view does not exist
        // yet.
        view!!.findViewById<SubstanceToolbarLayout>(R.id.substanceToolbar).setTitle(title)
    }

    companion object {
        val TAG = SubstanceNewPostFragment::class.java.simpleName
        /**
         * Column count of the attachment grid built in createLayoutManager.
         */
        private const val ATTACHMENT_COLUMN_COUNT = 2

        @JvmStatic
        fun newInstance(editingFeed: FeedModel?): SubstanceNewPostFragment {
            return SubstanceNewPostFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(EDITING_FEED_EXTRA, editingFeed)
                }
            }
        }
    }
}
