/*
 * Overrides getLayoutId to return the Substance new-post Og tag layout; the @JvmOverloads
 * constructor hands context, attributes and default style straight to BaseNewPostOgView unchanged.
 */
package com.ralvevex.app13283.view.feed.substance

import android.content.Context
import android.util.AttributeSet
import com.ralvevex.app13283.R
import com.ralvevex.app13283.view.feed.BaseNewPostOgView

/**
 * Only supplies the Substance layout; all behaviour comes from BaseNewPostOgView.
 */
class SubstanceNewPostPostOgView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : BaseNewPostOgView(context, attrs, defStyleAttr) {
    override fun getLayoutId() = R.layout.og_tag_new_post_substance_layout
}
