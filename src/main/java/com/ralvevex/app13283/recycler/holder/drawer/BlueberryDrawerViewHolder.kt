/*
 * Drawer row with the brand color as background and white as text color, so its badge is
 * brand-filled with a white count.
 */
package com.ralvevex.app13283.recycler.holder.drawer

import android.graphics.Color
import android.view.View

import androidx.annotation.ColorInt

class BlueberryDrawerViewHolder(itemView: View, brandColor: Int) :
        BaseDrawerViewHolder(itemView, brandColor) {

    override fun getBackgroundColor(): Int {
        return brandColor
    }

    @ColorInt
    override fun getTextColor(): Int {
        return Color.WHITE
    }
}
