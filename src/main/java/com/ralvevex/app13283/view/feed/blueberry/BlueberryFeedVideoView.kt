/*
 * Gives a feed video item the blueberry look. The getLayoutId override, which returns the
 * blueberry video layout, is the one change made to BaseFeedVideoView.
 */
package com.ralvevex.app13283.view.feed.blueberry

import android.content.Context
import android.util.AttributeSet

import com.ralvevex.app13283.R
import com.ralvevex.app13283.view.feed.BaseFeedVideoView

class BlueberryFeedVideoView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : BaseFeedVideoView(context, attrs, defStyleAttr) {

    override fun getLayoutId(): Int = R.layout.feed_video_blueberry_layout
}
