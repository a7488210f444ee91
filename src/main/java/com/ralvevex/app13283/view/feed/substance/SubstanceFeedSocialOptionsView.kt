/*
 * Substance-styled like and share bar that picks its layout and overrides the liked and unliked
 * drawable properties of BaseFeedSocialOptionsView.
 */
package com.ralvevex.app13283.view.feed.substance

import android.content.Context
import android.util.AttributeSet

import androidx.annotation.DrawableRes

import com.ralvevex.app13283.R
import com.ralvevex.app13283.view.feed.BaseFeedSocialOptionsView

class SubstanceFeedSocialOptionsView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : BaseFeedSocialOptionsView(context, attrs, defStyleAttr) {

    @DrawableRes
    public override val likedDrawable = R.drawable.ic_feed_liked

    @DrawableRes
    public override val unlikedDrawable = R.drawable.ic_feed_unliked

    override fun getLayoutId() = R.layout.feed_social_options_substance_layout
}
