/*
 * Builds on the base location row: after the base bind, it tints the location icon white.
 */
package com.ralvevex.app13283.recycler.holder.chat.message.somebodylocation

import android.graphics.Color
import android.view.View
import android.widget.ImageView

import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.fragment.chat.room.BackgroundType
import com.ralvevex.app13283.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13283.util.extension.android.colorizeDrawable

/**
 * Substance theme: the bubble takes the brand colour, so the location icon is drawn white on it.
 */
class SubstanceSomebodyLocationMessageViewHolder(root: View, menuController: MenuController)
    : BaseSomebodyLocationMessageViewHolder(root, menuController) {

    private val locationIcon: ImageView = root.findViewById(R.id.location_icon)

    override fun bind(model: ChatMessage, messageBackgroundType: BackgroundType) {
        super.bind(model, messageBackgroundType)
        // mutate keeps the white tint on this icon's own drawable instead of on every view that
        // shares the drawable's state.
        locationIcon.drawable.mutate().colorizeDrawable(Color.WHITE)
    }
}
