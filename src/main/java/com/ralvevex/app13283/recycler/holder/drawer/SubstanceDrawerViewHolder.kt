/*
 * Drawer row with an icon, white as background and brand color as text, so its badge is white with
 * a brand-colored count.
 */
package com.ralvevex.app13283.recycler.holder.drawer

import android.graphics.Color
import android.view.View
import android.widget.ImageView

import androidx.annotation.ColorInt

import com.ralvevex.app13283.R
import com.ralvevex.app13283.model.DrawerItem

class SubstanceDrawerViewHolder(itemView: View, brandColor: Int) :
        BaseDrawerViewHolder(itemView, brandColor) {

    private val iconView: ImageView = itemView.findViewById(R.id.icon)

    override fun bind(drawerItem: DrawerItem) {
        super.bind(drawerItem)
        // Every item bound here needs a non-null iconId; a null one makes the !! throw a
        // NullPointerException after the title and badge are already set.
        iconView.setImageResource(drawerItem.iconId!!)
    }

    @ColorInt
    override fun getBackgroundColor(): Int {
        return Color.WHITE
    }

    @ColorInt
    override fun getTextColor(): Int {
        return brandColor
    }
}
