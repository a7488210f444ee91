/*
 * Blueberry-styled variant of the sent-audio row. After the base bind it tints the bubble with the
 * brand colour, picks a white voice animation and turns swiping off on the row's swipe layout. It
 * also adds a remove button to the base retry listener.
 */
package com.ralvevex.app13283.recycler.holder.chat.message.mysingleaudio

import android.view.View
import android.widget.FrameLayout

import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.fragment.chat.room.BackgroundType
import com.ralvevex.app13283.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13283.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app13283.util.extension.android.colorizeDrawable
import com.ralvevex.app13283.view.audioplayer.AudioView

import ru.rambler.libs.swipe_layout.SwipeLayout

class BlueberryMySingleAudioMessageViewHolder(root: View,
                                              menuController: MenuController,
                                              onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback)
    : BaseMySingleAudioMessageViewHolder(root, menuController, onMessageItemClicked) {
    
    private val swipeLayout = root.findViewById<SwipeLayout>(R.id.item_swipe_layout)
    private val removeMessageBtn = root.findViewById<FrameLayout>(R.id.remove_message_button)
    
    override fun bind(model: ChatMessage, messageBackgroundType: BackgroundType, isUploading: Boolean, onPlayPauseClickListener: AudioView.OnPlayPauseClickListener) {
        super.bind(model, messageBackgroundType, isUploading, onPlayPauseClickListener)
        
        // This runs after super.bind, so the tint lands on the background left by the base bind's
        // background setup.
        messageView.background.colorizeDrawable(menuController.brandColor)
        audioView.setLottieAnimation(R.raw.chat_voice_white_blueberry)
        // Swiping is switched off on every bind, so a recycled row cannot keep a swipe state from
        // an earlier message.
        swipeLayout.setSwipeEnabled(false)
    }
    
    override fun initListeners(chatMessage: ChatMessage) {
        super.initListeners(chatMessage)
        // adapterPosition is read when the button is tapped, not when the listener is set, so it
        // follows later list changes; it is RecyclerView.NO_POSITION (-1) if the holder is no
        // longer bound.
        removeMessageBtn.setOnClickListener { onMessageItemClicked.removeMessage(chatMessage, adapterPosition) }
    }
}
