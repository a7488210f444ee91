/*
 * Substance-styled product card that swaps in the substance placeholder drawable and styles the
 * buy button. Layout aside, all binding comes from BaseFeedProductView.
 */
package com.ralvevex.app13283.view.feed.substance

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import androidx.annotation.DrawableRes

import com.ralvevex.app13283.R
import com.ralvevex.app13283.util.stylefactory.substanceButtonBg
import com.ralvevex.app13283.view.feed.BaseFeedProductView

class SubstanceFeedProductView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : BaseFeedProductView(context, attrs, defStyleAttr) {

    @DrawableRes
    override fun getPlaceholderId() = R.drawable.ic_substance_placeholder

    override fun initBuyButton(buyButton: TextView) {
        // Paints the button passed in as a parameter, not a field, with a background built from
        // the menu controller's brand gradient.
        buyButton.background = substanceButtonBg(buyButton.resources, menuController.brandGradient)
    }

    override fun getLayoutId() = R.layout.feed_product_substance_layout
}
