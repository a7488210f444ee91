/*
 * Violet-themed variant of the multiple-item feed card. It only swaps in its own layout resource
 * and leaves all binding and behavior to BaseFeedMultipleView.
 */
package com.ralvevex.app13283.view.feed.violet

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.LayoutRes
import com.ralvevex.app13283.R
import com.ralvevex.app13283.view.feed.BaseFeedMultipleView

class VioletFeedMultipleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseFeedMultipleView(context, attrs, defStyleAttr) {

    @LayoutRes
    override fun getLayoutId() = R.layout.feed_multiple_violet_layout
}
