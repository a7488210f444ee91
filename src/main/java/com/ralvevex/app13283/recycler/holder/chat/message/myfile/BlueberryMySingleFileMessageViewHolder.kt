/*
 * Blueberry variant of the own-file-message holder. After the base bind it tints the bubble with
 * the brand color and keeps swiping disabled. It also adds a remove button that reports the
 * message and its adapter position to the callback.
 */
package com.ralvevex.app13283.recycler.holder.chat.message.myfile

import android.view.View
import android.widget.FrameLayout

import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.fragment.chat.room.BackgroundType
import com.ralvevex.app13283.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13283.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app13283.util.extension.android.colorizeDrawable

import ru.rambler.libs.swipe_layout.SwipeLayout

class BlueberryMySingleFileMessageViewHolder(root: View, menuController: MenuController, onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback) : BaseMySingleFileMessageViewHolder(root, menuController, onMessageItemClicked) {
    private val swipeLayout = root.findViewById<SwipeLayout>(R.id.swipe_layout)
    private val removeMessageBtn = root.findViewById<FrameLayout>(R.id.remove_message_button)

    override fun bind(model: ChatMessage, messageBackgroundType: BackgroundType, uploading: Boolean) {
        super.bind(model, messageBackgroundType, uploading)
        messageView.background.colorizeDrawable(menuController.brandColor)
        // Swiping is disabled on every bind rather than once, so each reused view is reset.
        swipeLayout.setSwipeEnabled(false)
    }

    override fun setListeners(model: ChatMessage) {
        super.setListeners(model)
        removeMessageBtn.setOnClickListener {
            // adapterPosition is read at tap time, so it gives the row's current position, or
            // NO_POSITION (-1) if the item is no longer in the adapter.
            onMessageItemClicked.removeMessage(model, adapterPosition)
        }
    }
}
