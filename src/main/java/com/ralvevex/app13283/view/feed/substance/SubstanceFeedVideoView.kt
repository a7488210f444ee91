/*
 * Gives the inherited feed video view the Substance look by overriding getLayoutId with the
 * Substance feed video layout; the @JvmOverloads constructor just forwards to BaseFeedVideoView.
 */
package com.ralvevex.app13283.view.feed.substance

import android.content.Context
import android.util.AttributeSet
import com.ralvevex.app13283.R
import com.ralvevex.app13283.view.feed.BaseFeedVideoView

/**
 * Only the layout differs; all video behaviour is inherited.
 */
class SubstanceFeedVideoView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : BaseFeedVideoView(context, attrs, defStyleAttr) {
    override fun getLayoutId() = R.layout.feed_video_substance_layout
}
