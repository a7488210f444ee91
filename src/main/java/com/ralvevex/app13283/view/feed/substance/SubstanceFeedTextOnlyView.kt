package com.ralvevex.app13283.view.feed.substance

import android.content.Context
import android.util.AttributeSet
import com.ralvevex.app13283.R
import com.ralvevex.app13283.view.feed.BaseFeedTextOnlyView

/**
 * Only the layout differs; all behaviour comes from BaseFeedTextOnlyView.
 */
class SubstanceFeedTextOnlyView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : BaseFeedTextOnlyView(context, attrs, defStyleAttr) {
    override fun getLayoutId() = R.layout.feed_text_only_substance_layout
}
