/*
 * Violet-themed coupon card that uses its own layout and restyles the copy button with a
 * background built from the brand gradient.
 */
package com.ralvevex.app13283.view.feed.violet

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.LayoutRes
import com.ralvevex.app13283.R
import com.ralvevex.app13283.model.feed.FeedModel
import com.ralvevex.app13283.util.stylefactory.substanceButtonBg
import com.ralvevex.app13283.view.feed.BaseFeedCouponView

class VioletFeedCouponView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseFeedCouponView(context, attrs, defStyleAttr) {

    @LayoutRes
    override fun getLayoutId() = R.layout.feed_coupon_violet_layout

    override fun bindModel(model: FeedModel) {
        super.bindModel(model)
        // This runs after super.bindModel, so this background replaces whatever the base binding
        // left on copyBtn, and it is rebuilt on every bind.
        copyBtn.background = substanceButtonBg(resources, menuController.brandGradient)
    }
}
