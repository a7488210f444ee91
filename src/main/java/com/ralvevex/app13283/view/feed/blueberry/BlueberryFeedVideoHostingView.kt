/*
 * Gives a hosted-video feed item the blueberry look by pointing getLayoutId at the blueberry
 * hosting layout. Everything else is inherited unchanged from BaseFeedVideoHostingView.
 */
package com.ralvevex.app13283.view.feed.blueberry

import android.content.Context
import android.util.AttributeSet

import com.ralvevex.app13283.R
import com.ralvevex.app13283.view.feed.BaseFeedVideoHostingView

class BlueberryFeedVideoHostingView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : BaseFeedVideoHostingView(context, attrs, defStyleAttr) {

    override fun getLayoutId(): Int = R.layout.feed_video_hosting_blueberry_layout
}
