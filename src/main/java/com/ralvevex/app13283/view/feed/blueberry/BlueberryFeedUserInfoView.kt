/*
 * Shows the user info part of a feed post in the blueberry look. All behaviour comes from the base
 * view, and only the layout differs.
 */
package com.ralvevex.app13283.view.feed.blueberry

import android.content.Context
import android.util.AttributeSet
import com.ralvevex.app13283.R
import com.ralvevex.app13283.view.feed.BaseFeedUserInfoView

class BlueberryFeedUserInfoView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : BaseFeedUserInfoView(context, attrs, defStyleAttr) {

    override fun getLayoutId() = R.layout.feed_user_info_blueberry_layout

}
