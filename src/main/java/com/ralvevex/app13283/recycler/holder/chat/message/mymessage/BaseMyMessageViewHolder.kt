/*
 * Base binding for the user's own text messages: it applies the themed background to the text view
 * and shows the body only when there is one. It then fills the shared status line and wires the
 * retry button. Subclasses override bind and initListeners under CallSuper, and bind calls
 * initListeners last with the bound message. isSelected is not read here; it is passed through for
 * subclasses.
 */
package com.ralvevex.app13283.recycler.holder.chat.message.mymessage

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.CallSuper
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.fragment.chat.room.BackgroundType
import com.ralvevex.app13283.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13283.recycler.adapter.chat.ChatRoomAdapter.MessagesActionCallback
import com.ralvevex.app13283.recycler.util.ChatMessageStatusHelper
import com.ralvevex.app13283.util.setupMessageBackground
import com.ralvevex.app13283.util.extension.android.isVisible
import com.ralvevex.app13283.util.extension.android.setVisible

abstract class BaseMyMessageViewHolder(val root: View,
                                       val menuController: MenuController,
                                       val onMessageItemClicked: MessagesActionCallback) : RecyclerView.ViewHolder(root) {

    /**
     * The !! throws at construction if the inflated layout lacks message_text or message_status.
     */
    protected val messageTv: TextView = root.findViewById(R.id.message_text)!!
    protected val messageDateTv: TextView = root.findViewById(R.id.message_status)!!
    private val retryBtn = root.findViewById<ImageView>(R.id.retry_button)

    @CallSuper
    open fun bind(model: ChatMessage, backgroundType: BackgroundType, isSelected: Boolean) {
        setupMessageBackground(menuController, backgroundType, messageTv, true)
        val body = model.body
        // Example: a null or empty body hides the text view and the text is not set; a body of
        // "hi" makes it visible, and the check below reads back that same decision before setting
        // the text.
        messageTv.setVisible(!body.isNullOrEmpty())
        if (messageTv.isVisible()) {
            messageTv.text = body
        }

        ChatMessageStatusHelper.initStatus(model, messageDateTv, retryBtn, menuController.brandColor)

        initListeners(model)
    }

    @CallSuper
    protected open fun initListeners(chatMessage: ChatMessage) {
        retryBtn.setOnClickListener { onMessageItemClicked.onRetryClicked(chatMessage) }
    }
}
