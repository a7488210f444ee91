/*
 * Gives the user-data dialog a filled done button and a text-only cancel button, both taken from
 * the MenuController's brand values.
 */
package com.ralvevex.app13283.fragment.account.usernamephonesetter

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.widget.TextView
import com.ralvevex.app13283.util.extension.android.colorizeGradientView

/**
 * Done sits on the brand gradient in white; cancel is a plain link.
 */
class SubstanceUserDataInputDialog : BaseUserDataInputDialog() {

    override fun styleButtons(doneView: TextView, cancelView: TextView) {
        // The gradient runs from the top-left corner to the bottom-right.
        doneView.colorizeGradientView(menuController.brandGradient, GradientDrawable.Orientation.TL_BR)
        // White text stays readable on the coloured fill, while cancel keeps the brand colour on
        // the plain background.
        doneView.setTextColor(Color.WHITE)
        cancelView.setTextColor(menuController.brandColor)
    }

    companion object {
        fun newInstance() = SubstanceUserDataInputDialog()
    }
}
