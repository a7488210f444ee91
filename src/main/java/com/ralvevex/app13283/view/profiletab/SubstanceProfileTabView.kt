/*
 * Profile tab whose card background is a brand-gradient drawable and which shows no icon.
 * Selection sets the root's selected flag and switches the text between black and white.
 */
package com.ralvevex.app13283.view.profiletab

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import com.ralvevex.app13283.R
import com.ralvevex.app13283.model.settings.brandgradient.BrandGradient
import com.ralvevex.app13283.util.extension.android.setTextColorRes
import com.ralvevex.app13283.util.stylefactory.substanceTabViewBg

class SubstanceProfileTabView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)
    : BaseProfileTabView(context, attrs, defStyle) {

    override fun getLayoutId(): Int {
        return R.layout.profile_tab_substance
    }

    override fun setCardGradientBackground(brandGradient: BrandGradient) {
        // Builds the drawable from the resources and the brand gradient, running from top-left to
        // bottom-right.
        root.background = substanceTabViewBg(resources, brandGradient, GradientDrawable.Orientation.TL_BR)
    }

    override fun setIcon(@DrawableRes iconId: Int) {}

    override fun setSelected() {
        initViews(true, R.color.substance_profile_black_text)
    }

    override fun setDefault() {
        initViews(false, android.R.color.white)
    }

    private fun initViews(isSelected: Boolean, @ColorRes textColorRes: Int) {
        // This sets the View's selected flag, which is separate from this class's no-argument
        // setSelected hook.
        root.isSelected = isSelected
        titleView.setTextColorRes(textColorRes)
        counterView.setTextColorRes(textColorRes)
    }
}
