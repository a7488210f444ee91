/*
 * Gives an image feed item the substance look by returning the substance image layout. All binding
 * is inherited from BaseFeedImageView.
 */
package com.ralvevex.app13283.view.feed.substance

import android.content.Context
import android.util.AttributeSet

import com.ralvevex.app13283.R
import com.ralvevex.app13283.view.feed.BaseFeedImageView

class SubstanceFeedImageView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : BaseFeedImageView(context, attrs, defStyleAttr) {

    override fun getLayoutId() = R.layout.feed_image_substance_layout
}
