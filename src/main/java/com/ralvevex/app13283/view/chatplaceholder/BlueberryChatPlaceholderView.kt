/*
 * Blueberry-styled placeholder that gives its start-chat button a filled rounded background in a
 * solid color and tints the icon to match. Only setColor(Int) restyles the button.
 */
package com.ralvevex.app13283.view.chatplaceholder

import android.content.Context
import android.util.AttributeSet
import com.ralvevex.app13283.R
import com.ralvevex.app13283.model.settings.brandgradient.BrandGradient
import com.ralvevex.app13283.util.extension.android.colorizeDrawable
import com.ralvevex.app13283.util.stylefactory.filledRoundedButtonBg

class BlueberryChatPlaceholderView @JvmOverloads constructor(context: Context,
                                                             attrs: AttributeSet? = null,
                                                             defStyleAttr: Int = 0)
    : BaseChatPlaceholderView(context, attrs, defStyleAttr) {

    override fun getLayoutRes(): Int {
        return R.layout.layout_blueberry_chat_placeholder
    }

    override fun setButtonColor(color: Int) {
        button.background = filledRoundedButtonBg(resources, color)
        icon.drawable.colorizeDrawable(color)
    }

    /**
     * A gradient leaves the button and icon as inflated. Only the spinner gets the gradient's
     * first color.
     */
    override fun setButtonColor(gradient: BrandGradient) {}
}
