/*
 * Violet variant of BaseFeedVideoHostingView that overrides only getLayoutId, so all of its
 * behaviour comes from the base class and the layout it names.
 */
package com.ralvevex.app13283.view.feed.violet

import android.content.Context
import android.util.AttributeSet
import com.ralvevex.app13283.R
import com.ralvevex.app13283.view.feed.BaseFeedVideoHostingView

class VioletFeedVideoHostingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BaseFeedVideoHostingView(context, attrs, defStyleAttr) {

    override fun getLayoutId(): Int {
        return R.layout.feed_video_hosting_violet_layout
    }
}
