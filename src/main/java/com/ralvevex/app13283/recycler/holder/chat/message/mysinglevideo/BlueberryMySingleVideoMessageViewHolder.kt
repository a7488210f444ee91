/*
 * Extends the base video row with a swipe layout and a remove button. bind runs the base binding
 * first, then turns swiping off and styles the image background for the given background type.
 */
package com.ralvevex.app13283.recycler.holder.chat.message.mysinglevideo

import android.view.View

import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.fragment.chat.room.BackgroundType
import com.ralvevex.app13283.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13283.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app13283.util.setupImageMsgBackground

import ru.rambler.libs.swipe_layout.SwipeLayout

class BlueberryMySingleVideoMessageViewHolder(root: View, menuController: MenuController,
                                              onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback) :
        BaseMySingleVideoMessageViewHolder(root, menuController, onMessageItemClicked) {

    private val swipeLayout = root.findViewById<SwipeLayout>(R.id.list_item_message_swipe_layout)
    private val removeBtn = root.findViewById<View>(R.id.remove_message_button)

    override fun bind(model: ChatMessage, messageBackgroundType: BackgroundType, isUploading: Boolean) {
        super.bind(model, messageBackgroundType, isUploading)
        swipeLayout.setSwipeEnabled(false)
        setupImageMsgBackground(menuController, messageIv, messageBackgroundType, true)
    }

    override fun setListeners(model: ChatMessage) {
        super.setListeners(model)
        // The base bind ends by calling setListeners, so this remove handler is attached on every
        // bind. adapterPosition is read when the click happens, so it gives the row's current
        // position rather than its position at bind time.
        removeBtn.setOnClickListener {
            onMessageItemClicked.removeMessage(model, adapterPosition)
        }
    }
}
