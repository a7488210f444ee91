/*
 * Violet-themed placeholder card for unavailable feed content. It supplies its layout and sets
 * full-width, wrap-content LinearLayout params when built.
 */
package com.ralvevex.app13283.view.feed.violet

import android.content.Context
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.annotation.LayoutRes
import com.ralvevex.app13283.R
import com.ralvevex.app13283.view.feed.BaseFeedUnavailableView

/**
 * Only a Context constructor exists, so this view is built in code and cannot be inflated from
 * XML.
 */
class VioletFeedUnavailableView(context: Context) : BaseFeedUnavailableView(context) {

    @LayoutRes
    override fun getLayoutId() = R.layout.feed_unavailable_violet_layout

    init {
        layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

}
