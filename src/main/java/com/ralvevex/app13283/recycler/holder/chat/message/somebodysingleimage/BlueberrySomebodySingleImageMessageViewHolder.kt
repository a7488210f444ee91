/*
 * Blueberry-theme variant of the incoming image row. It styles the image view's background through
 * setupImageMsgBackground before running the shared base binding, so the base's avatar, image load
 * and listeners come after that styling.
 */
package com.ralvevex.app13283.recycler.holder.chat.message.somebodysingleimage

import android.view.View

import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.fragment.chat.room.BackgroundType
import com.ralvevex.app13283.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13283.util.setupImageMsgBackground

class BlueberrySomebodySingleImageMessageViewHolder(root: View, menuController: MenuController) : BaseSomebodySingleImageMessageViewHolder(root, menuController) {

    override fun bind(model: ChatMessage, messageBackgroundType: BackgroundType) {
        setupImageMsgBackground(menuController, imageView, messageBackgroundType, false)
        super.bind(model, messageBackgroundType)
    }
}
