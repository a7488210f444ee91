/*
 * Substance-styled placeholder whose button background is built from the brand gradient.
 * setColor(gradient) restyles the button, while setColor(Int) tints only the spinner.
 */
package com.ralvevex.app13283.view.chatplaceholder

import android.content.Context
import android.util.AttributeSet
import com.ralvevex.app13283.R
import com.ralvevex.app13283.model.settings.brandgradient.BrandGradient
import com.ralvevex.app13283.util.stylefactory.substanceButtonBg

class SubstanceChatPlaceholderView @JvmOverloads constructor(context: Context,
                                                             attrs: AttributeSet? = null,
                                                             defStyleAttr: Int = 0)
    : BaseChatPlaceholderView(context, attrs, defStyleAttr) {

    override fun getLayoutRes(): Int {
        return R.layout.layout_substance_chat_placeholder
    }

    /**
     * A solid color leaves this layout's button unchanged.
     */
    override fun setButtonColor(color: Int) {}

    override fun setButtonColor(gradient: BrandGradient) {
        button.background = substanceButtonBg(resources, gradient)
    }
}
