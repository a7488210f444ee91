/*
 * Substance-theme variant of the incoming image row. It holds an extra container view and, after
 * the shared base binding, colors that container's background with the template's somebody-message
 * color. The audio rows use the same color for their bubble.
 */
package com.ralvevex.app13283.recycler.holder.chat.message.somebodysingleimage

import android.view.View

import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.fragment.chat.room.BackgroundType
import com.ralvevex.app13283.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13283.util.extension.android.colorizeDrawable

class SubstanceSomebodySingleImageMessageViewHolder(root: View, menuController: MenuController) : BaseSomebodySingleImageMessageViewHolder(root, menuController) {

    private val containerImageMessage: View = root.findViewById(R.id.container_image_message)

    override fun bind(model: ChatMessage, messageBackgroundType: BackgroundType) {
        super.bind(model, messageBackgroundType)

        val background = containerImageMessage.background
        colorizeDrawable(background, menuController.mainTemplate.getChatRoomSomebodyMessageBackgroundColor(menuController))
    }

}
