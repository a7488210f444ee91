/*
 * Shows the unavailable feed item in the blueberry look, using its own layout and a login button
 * styled with the brand colour.
 */
package com.ralvevex.app13283.view.feed.blueberry

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.ralvevex.app13283.R
import com.ralvevex.app13283.util.stylefactory.blueberryBorderedButtonBg
import com.ralvevex.app13283.util.stylefactory.borderedButtonTextColor
import com.ralvevex.app13283.view.feed.BaseFeedUnavailableView

class BlueberryFeedUnavailableView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : BaseFeedUnavailableView(context, attrs, defStyleAttr) {

    /**
     * Takes the login button passed in by the base and gives it the bordered background plus a
     * text colour derived from the same brand colour.
     */
    override fun initLoginButton(loginButton: TextView) {
        val brandColor = menuController.brandColor
        loginButton.apply {
            background = blueberryBorderedButtonBg(resources, brandColor)
            setTextColor(brandColor.borderedButtonTextColor())
        }
    }

    override fun getLayoutId() = R.layout.feed_unavailable_blueberry_layout

}
