/*
 * Violet-themed like/share row that gives the base class its layout and violet liked and unliked
 * icons. It fixes its own height at 48 dp across the full width.
 */
package com.ralvevex.app13283.view.feed.violet

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import com.ralvevex.app13283.R
import com.ralvevex.app13283.util.dp2px
import com.ralvevex.app13283.view.feed.BaseFeedSocialOptionsView

class VioletFeedSocialOptionsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseFeedSocialOptionsView(context, attrs, defStyleAttr) {
    @LayoutRes
    override fun getLayoutId() = R.layout.feed_social_options_violet_layout

    @DrawableRes
    override val likedDrawable = R.drawable.ic_feed_liked_violet

    @DrawableRes
    override val unlikedDrawable = R.drawable.ic_feed_unliked_violet

    /**
     * This must stay above the init block. Kotlin runs property initializers and init blocks top
     * to bottom, so if it were below, init would read a height of 0.
     */
    private val likePxHeight = resources.dp2px(48f)

    init {
        layoutParams = FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, likePxHeight)
    }
}
