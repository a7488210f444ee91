/*
 * Blueberry-styled own-message row: after the base binding it tints the text bubble with the brand
 * color. It adds an edit button inside a swipe layout. Tapping edit closes the swipe first and
 * then hands the message and its current adapter position to the callback.
 */
package com.ralvevex.app13283.recycler.holder.chat.message.mymessage

import android.view.View

import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.fragment.chat.room.BackgroundType
import com.ralvevex.app13283.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13283.recycler.adapter.chat.ChatRoomAdapter.MessagesActionCallback
import com.ralvevex.app13283.util.extension.android.colorizeDrawable

import ru.rambler.libs.swipe_layout.SwipeLayout

class BlueberryMyMessageViewHolder(root: View,
                                   menuController: MenuController,
                                   onMessageItemClicked: MessagesActionCallback)
    : BaseMyMessageViewHolder(root, menuController, onMessageItemClicked) {

    private val editMessageBtn = root.findViewById<View>(R.id.edit_message_button)
    private val swipeLayout: SwipeLayout = root.findViewById(R.id.swipe_layout)

    override fun bind(model: ChatMessage, backgroundType: BackgroundType, isSelected: Boolean) {
        super.bind(model, backgroundType, isSelected)
        // Runs after super.bind so the tint applies to the background the base setup left on the
        // text view.
        messageTv.background.colorizeDrawable(menuController.brandColor)
    }

    override fun initListeners(chatMessage: ChatMessage) {
        super.initListeners(chatMessage)
        editMessageBtn.setOnClickListener {
            // Reset happens before the callback so the row is closed again before editing starts.
            swipeLayout.reset()
            onMessageItemClicked.editMessage(chatMessage, adapterPosition)
        }
    }
}
