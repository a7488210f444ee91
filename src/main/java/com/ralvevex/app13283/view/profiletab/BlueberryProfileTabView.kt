/*
 * Profile tab with an icon and a divider that styles itself by setting colours directly. When
 * selected, the card takes the brand colour or a default blue, and the icon, divider and text turn
 * white. By default, the card is white with grey and dark text. Gradient backgrounds are ignored.
 */
package com.ralvevex.app13283.view.profiletab

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.ralvevex.app13283.R
import com.ralvevex.app13283.model.settings.brandgradient.BrandGradient
import com.ralvevex.app13283.util.extension.android.colorizeDrawable
import com.ralvevex.app13283.util.extension.android.setBackgroundColorRes
import com.ralvevex.app13283.util.extension.android.setTextColorRes

class BlueberryProfileTabView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)
    : BaseProfileTabView(context, attrs, defStyle) {

    private lateinit var iconView: ImageView
    private lateinit var dividerView: View

    override fun getLayoutId(): Int {
        return R.layout.profile_tab_blueberry
    }

    init {
        // This runs after the base init has already inflated the layout, so these ids resolve.
        iconView = findViewById(R.id.icon)
        dividerView = findViewById(R.id.divider)
    }

    override fun setCardGradientBackground(brandGradient: BrandGradient) {}

    override fun setSelected() {
        // Because 0 marks an unset brand colour, a brand colour of exactly 0 falls back to the
        // default blue.
        val cardColor = if (brandColor != 0) brandColor else ContextCompat.getColor(context, R.color.blueberry_blue_color)
        initViews(cardColor, android.R.color.white, android.R.color.white, android.R.color.white)
    }

    override fun setDefault() {
        initViews(ContextCompat.getColor(context, android.R.color.white), R.color.text_blue_grey_2, R.color.background_light_gray, R.color.text_dark_blue_grey)
    }

    /**
     * The card colour arrives as a resolved colour int, while the other three arrive as colour
     * resource ids and are resolved here.
     */
    private fun initViews(cardBackgroundColor: Int, @ColorRes iconColorRes: Int, @ColorRes dividerColorRes: Int, @ColorRes textColorRes: Int) {
        root.setCardBackgroundColor(cardBackgroundColor)
        iconView.drawable.colorizeDrawable(ContextCompat.getColor(context, iconColorRes))
        dividerView.setBackgroundColorRes(dividerColorRes)
        titleView.setTextColorRes(textColorRes)
        counterView.setTextColorRes(textColorRes)
    }

    override fun setIcon(@DrawableRes iconId: Int) {
        iconView.setImageDrawable(ContextCompat.getDrawable(iconView.context, iconId))
    }
}
