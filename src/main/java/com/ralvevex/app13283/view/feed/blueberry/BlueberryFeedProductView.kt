/*
 * Shows a product feed post in the blueberry look, with its own placeholder drawable and layout,
 * and a buy button painted with the brand colour.
 */
package com.ralvevex.app13283.view.feed.blueberry

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.ralvevex.app13283.R
import com.ralvevex.app13283.util.stylefactory.blueberryBorderedButtonBg
import com.ralvevex.app13283.util.stylefactory.borderedButtonTextColor
import com.ralvevex.app13283.view.feed.BaseFeedProductView

class BlueberryFeedProductView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : BaseFeedProductView(context, attrs, defStyleAttr) {

    @DrawableRes override fun getPlaceholderId() = R.drawable.ic_blueberry_placeholder

    /**
     * Styles whichever buy button the base passes in. Both the background and the text colour are
     * derived from the same brand colour, so they stay matched.
     */
    override fun initBuyButton(buyButton: TextView) {
        val brandColor = menuController.brandColor
        buyButton.apply {
            background = blueberryBorderedButtonBg(resources, brandColor)
            setTextColor(brandColor.borderedButtonTextColor())
        }
    }
    
    override fun getLayoutId() = R.layout.feed_product_blueberry_layout

}
