/*
 * Substance variant of the sent-image row: after the base bind it loads the message owner's avatar
 * into the user logo view, with a user placeholder, and keeps the base listeners unchanged.
 */
package com.ralvevex.app13283.recycler.holder.chat.message.mysingleimage

import android.view.View
import android.widget.ImageView

import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.fragment.chat.room.BackgroundType
import com.ralvevex.app13283.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13283.recycler.adapter.chat.ChatRoomAdapter

class SubstanceMySingleImageMessageViewHolder(root: View,
                                              menuController: MenuController,
                                              onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback)
    : BaseMySingleImageMessageViewHolder(root, menuController, onMessageItemClicked) {
    
    private val userLogo = root.findViewById<ImageView>(R.id.user_logo)
    
    override fun bind(model: ChatMessage, messageBackgroundType: BackgroundType, isUploading: Boolean) {
        super.bind(model, messageBackgroundType, isUploading)
        
        // The avatar is loaded again on each bind because the holder is reused across messages
        // whose owners differ.
        menuController.imageDownloader.downloadArtyGeekImage(
            userLogo, model.owner.imageName, R.drawable.placeholder_user_image)
    }
}
