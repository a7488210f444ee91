/*
 * Blueberry-styled location row: after the base binding it tints the message container with the
 * brand color and loads a map preview image. It also adds a remove button. The preview link is
 * derived from the message location, so no image is requested when the location or its link is
 * null.
 */
package com.ralvevex.app13283.recycler.holder.chat.message.mylocation

import android.view.View
import android.widget.ImageView

import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.fragment.chat.room.BackgroundType
import com.ralvevex.app13283.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13283.recycler.adapter.chat.ChatRoomAdapter.MessagesActionCallback
import com.ralvevex.app13283.util.getGoogleMapLink
import com.ralvevex.app13283.util.extension.android.colorizeDrawable

class BlueberryMyLocationMessageViewHolder(root: View,
                                           menuController: MenuController,
                                           onMessageItemClicked: MessagesActionCallback)
    : BaseMyLocationMessageViewHolder(root, menuController, onMessageItemClicked) {

    private val mapIv = root.findViewById<ImageView>(R.id.my_location_msg_map)
    private val removeMessageBtn = root.findViewById<View>(R.id.remove_message_button)

    override fun bind(model: ChatMessage, messageBackgroundType: BackgroundType) {
        super.bind(model, messageBackgroundType)
        // Runs after super.bind so the tint acts on whatever background the base setup left on the
        // container.
        messageContainer.background.colorizeDrawable(menuController.brandColor)
        model.location?.getGoogleMapLink()
                ?.let { menuController.imageDownloader.downloadSimpleImage(it, R.drawable.image_placeholder, mapIv) }
    }

    override fun setListeners(chatMessage: ChatMessage) {
        super.setListeners(chatMessage)
        // adapterPosition is read inside the lambda, so it is the row's position at tap time; it
        // can be RecyclerView.NO_POSITION if the item is being removed.
        removeMessageBtn.setOnClickListener { onMessageItemClicked.removeMessage(chatMessage, adapterPosition) }
    }
}
