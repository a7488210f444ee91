/*
 * Shows a coupon feed post in the blueberry look, using its own layout and restyling the copy
 * button with the brand colour.
 */
package com.ralvevex.app13283.view.feed.blueberry

import android.content.Context
import android.util.AttributeSet
import com.ralvevex.app13283.R
import com.ralvevex.app13283.model.feed.FeedModel
import com.ralvevex.app13283.util.stylefactory.blueberryBorderedButtonBg
import com.ralvevex.app13283.util.stylefactory.borderedButtonTextColor
import com.ralvevex.app13283.view.feed.BaseFeedCouponView

class BlueberryFeedCouponView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : BaseFeedCouponView(context, attrs, defStyleAttr) {

    override fun bindModel(model: FeedModel) {
        // The base binding runs first. The copy button is then restyled on every bind, so it picks
        // up the brand colour current at that moment.
        super.bindModel(model)
        val brandColor = menuController.brandColor
        copyBtn.apply {
            background = blueberryBorderedButtonBg(resources, brandColor)
            setTextColor(brandColor.borderedButtonTextColor())
        }
    }

    override fun getLayoutId() = R.layout.feed_coupon_blueberry_layout

}
