/*
 * Blueberry variant of the sent-image row. After the base bind it applies the image-message
 * background for the given background type to the image view and disables swiping. It also extends
 * the base listeners with a remove button.
 */
package com.ralvevex.app13283.recycler.holder.chat.message.mysingleimage

import android.view.View

import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.fragment.chat.room.BackgroundType
import com.ralvevex.app13283.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13283.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app13283.util.setupImageMsgBackground

import ru.rambler.libs.swipe_layout.SwipeLayout

class BlueberryMySingleImageMessageViewHolder(root: View,
                                              menuController: MenuController,
                                              onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback)
    : BaseMySingleImageMessageViewHolder(root, menuController, onMessageItemClicked) {
    
    private val swipeLayout = root.findViewById<SwipeLayout>(R.id.item_swipe_layout)
    private val removeMessageBtn = root.findViewById<View>(R.id.remove_message_button)
    
    override fun bind(model: ChatMessage, messageBackgroundType: BackgroundType, isUploading: Boolean) {
        super.bind(model, messageBackgroundType, isUploading)
        
        // Called after super.bind, so the background setup acts on the image view once its image
        // or download has already been started.
        setupImageMsgBackground(menuController, messageIv, messageBackgroundType, true)
        // Swiping is reset on every bind, keeping recycled rows from carrying a swipe state over.
        swipeLayout.setSwipeEnabled(false)
    }
    
    override fun setListeners(model: ChatMessage) {
        super.setListeners(model)
        // adapterPosition is read at tap time and is RecyclerView.NO_POSITION (-1) if the holder
        // has been unbound by then.
        removeMessageBtn.setOnClickListener { onMessageItemClicked.removeMessage(model, adapterPosition) }
    }
}
