package com.ralvevex.app13283.view.feed.substance

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.ralvevex.app13283.R
import com.ralvevex.app13283.util.stylefactory.substanceButtonBg
import com.ralvevex.app13283.view.feed.BaseFeedUnavailableView

class SubstanceFeedUnavailableView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : BaseFeedUnavailableView(context, attrs, defStyleAttr) {

    /**
     * The sign-in button gets the brand gradient, like the other Substance action buttons.
     */
    override fun initLoginButton(loginButton: TextView) {
        loginButton.background = substanceButtonBg(loginButton.resources, menuController.brandGradient)
    }

    override fun getLayoutId() = R.layout.feed_unavailable_substance_layout
}
