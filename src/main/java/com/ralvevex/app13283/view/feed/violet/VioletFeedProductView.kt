/*
 * Violet-themed product card that supplies its layout and placeholder image. It styles the buy
 * button passed in by the base class with a brand-gradient background.
 */
package com.ralvevex.app13283.view.feed.violet

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import com.ralvevex.app13283.R
import com.ralvevex.app13283.util.stylefactory.substanceButtonBg
import com.ralvevex.app13283.view.feed.BaseFeedProductView

class VioletFeedProductView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseFeedProductView(context, attrs, defStyleAttr) {

    @LayoutRes
    override fun getLayoutId() = R.layout.feed_product_violet_layout

    @DrawableRes
    override fun getPlaceholderId() = R.drawable.ic_blueberry_placeholder

    override fun initBuyButton(buyButton: TextView) {
        // Resources come from the button itself, and the gradient is read from menuController each
        // time the base calls this hook.
        buyButton.background = substanceButtonBg(buyButton.resources,
                menuController.brandGradient)
    }
}
