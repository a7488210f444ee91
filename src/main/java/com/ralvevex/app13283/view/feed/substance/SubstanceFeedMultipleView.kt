/*
 * Gives a multi-item feed post the substance look by returning the substance multiple layout. All
 * binding is inherited from BaseFeedMultipleView.
 */
package com.ralvevex.app13283.view.feed.substance

import android.content.Context
import android.util.AttributeSet

import com.ralvevex.app13283.R
import com.ralvevex.app13283.view.feed.BaseFeedMultipleView

class SubstanceFeedMultipleView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : BaseFeedMultipleView(context, attrs, defStyleAttr) {

    override fun getLayoutId() = R.layout.feed_multiple_substance_layout
}
