/*
 * Binds a ButtonsItem to one text view as a tappable link: the menu config's parsed color tints
 * both the text and its start-side drawable, the label is the item's name, and a tap opens the
 * item's url through the view's context.
 */
package com.ralvevex.app13283.recycler.holder.page

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.model.addon.ButtonsItem
import com.ralvevex.app13283.util.extension.android.colorizeDrawable
import com.ralvevex.app13283.util.openUrl

class ItemTextLinkViewHolder(itemView: View, private val menuController: MenuController) : RecyclerView.ViewHolder(itemView) {

    private val textLink: TextView = itemView.findViewById(R.id.section_link_tv)

    fun bind(buttonsItem: ButtonsItem): TextView {
        val config = menuController.menuConfigStorage.menuConfig
        val parsedColor = config.parsedColor()

        return textLink.apply {
            // Index 0 of compoundDrawablesRelative is the start-side drawable, so the icon before
            // the text takes the same color as the text.
            compoundDrawablesRelative[0].colorizeDrawable(parsedColor)
            setTextColor(parsedColor)
            text = buttonsItem.name
            setOnClickListener { context.openUrl(buttonsItem.url) }
        }
    }
}
