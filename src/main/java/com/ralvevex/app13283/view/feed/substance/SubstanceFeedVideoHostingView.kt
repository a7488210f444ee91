package com.ralvevex.app13283.view.feed.substance

import android.content.Context
import android.util.AttributeSet
import com.ralvevex.app13283.R
import com.ralvevex.app13283.view.feed.BaseFeedVideoHostingView

/**
 * Only the layout differs; all video-hosting behaviour is inherited.
 */
class SubstanceFeedVideoHostingView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : BaseFeedVideoHostingView(context, attrs, defStyleAttr) {
    override fun getLayoutId() = R.layout.feed_video_hosting_substance_layout
}
