/*
 * Supplies the blueberry layout and the liked and unliked icons for the base social options view.
 * The base presumably switches between the two icons to show whether a post is liked.
 */
package com.ralvevex.app13283.view.feed.blueberry

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.DrawableRes
import com.ralvevex.app13283.R
import com.ralvevex.app13283.view.feed.BaseFeedSocialOptionsView

class BlueberryFeedSocialOptionsView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : BaseFeedSocialOptionsView(context, attrs, defStyleAttr) {

    @DrawableRes override val likedDrawable = R.drawable.ic_feed_liked
    @DrawableRes override val unlikedDrawable = R.drawable.ic_feed_unliked
    
    override fun getLayoutId() = R.layout.feed_social_options_blueberry_layout

}
