/*
 * Video-message row variant that lets the base holder bind first and then tints the preview
 * container with the template's color for other members' messages.
 */
package com.ralvevex.app13283.recycler.holder.chat.message.somebodysinglevideo

import android.view.View

import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.fragment.chat.room.BackgroundType
import com.ralvevex.app13283.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13283.util.extension.android.colorizeDrawable

class SubstanceSomebodySingleVideoMessageViewHolder(
    root: View,
    menuController: MenuController
) : BaseSomebodySingleVideoMessageViewHolder(root, menuController) {

    override fun bind(model: ChatMessage, messageBackgroundType: BackgroundType) {
        super.bind(model, messageBackgroundType)
        // The tint is applied to the container's current background on every bind, so each
        // recycled row gets the template color again.
        val background = videoContainer.background
        background.colorizeDrawable(menuController.mainTemplate.getChatRoomSomebodyMessageBackgroundColor(menuController))
    }
}
