/*
 * Blueberry-style new-post screen. It supplies its own layout and Open Graph view. It tints the
 * send icon with the brand colour, then switches to blueberry blue whenever the description has
 * text.
 */
package com.ralvevex.app13283.fragment.feed.newpost

import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat

import com.ralvevex.app13283.R
import com.ralvevex.app13283.model.feed.FeedModel
import com.ralvevex.app13283.util.extension.android.colorizeDrawable
import com.ralvevex.app13283.view.feed.BaseNewPostOgView
import com.ralvevex.app13283.view.feed.blueberry.BlueberryNewPostOgView

class BlueberryNewPostFragment : BaseEssentialStyleNewPostFragment() {

    override fun getLayoutRes(): Int = R.layout.fragment_new_post_blueberry

    /**
     * Throws if the fragment has no context.
     */
    override fun getOgView(): BaseNewPostOgView = BlueberryNewPostOgView(context!!)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Super runs first, so the grey icon the base class set is what gets recoloured here.
        super.onViewCreated(view, savedInstanceState)
        colorizeDrawable(sendImage.drawable, menuController.brandColor)
    }

    override fun initSendImageColor(desc: String) {
        // An empty description gives the brand colour; any text, even "a", gives blueberry blue.
        val color = if (desc.isEmpty()) menuController.brandColor
            else ContextCompat.getColor(context!!, R.color.blueberry_blue_color)
        colorizeDrawable(sendImage.drawable, color)
    }

    companion object {

        @JvmStatic
        fun newInstance(editingFeed: FeedModel?): BlueberryNewPostFragment =
            BlueberryNewPostFragment().apply {
                // A null editingFeed is stored as-is under the extra key.
                arguments = Bundle().apply { putParcelable(BaseNewPostFragment.EDITING_FEED_EXTRA, editingFeed) }
            }
    }

}
