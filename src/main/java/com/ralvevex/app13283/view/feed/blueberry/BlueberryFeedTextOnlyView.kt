/*
 * Shows a text-only feed post in the blueberry look. All behaviour comes from the base view, and
 * only the layout resource differs.
 */
package com.ralvevex.app13283.view.feed.blueberry

import android.content.Context
import android.util.AttributeSet
import com.ralvevex.app13283.R
import com.ralvevex.app13283.view.feed.BaseFeedTextOnlyView

class BlueberryFeedTextOnlyView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : BaseFeedTextOnlyView(context, attrs, defStyleAttr) {

    override fun getLayoutId() = R.layout.feed_text_only_blueberry_layout

}
