/*
 * Binds a chat message that carries a location into a row view: a themed container background, the
 * address, the shared status and date line, and tap handlers. Subclasses extend bind and
 * setListeners and must call super, as both carry CallSuper; the base owns the container and retry
 * listeners. bind calls setListeners last, so every rebind replaces the listeners and they capture
 * the message just bound, not one from a recycled row.
 */
package com.ralvevex.app13283.recycler.holder.chat.message.mylocation

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.CallSuper
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.fragment.chat.room.BackgroundType
import com.ralvevex.app13283.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13283.model.eventbus.chat.OpenMapEvent
import com.ralvevex.app13283.recycler.adapter.chat.ChatRoomAdapter.MessagesActionCallback
import com.ralvevex.app13283.recycler.util.ChatMessageStatusHelper
import com.ralvevex.app13283.util.setupMessageBackground

import org.greenrobot.eventbus.EventBus

abstract class BaseMyLocationMessageViewHolder(
        root: View,
        protected val menuController: MenuController,
        protected val onMessageItemClicked: MessagesActionCallback) : RecyclerView.ViewHolder(root) {

    protected val messageContainer = root.findViewById<View>(R.id.location_message_container)
    protected val addressTv = root.findViewById<TextView>(R.id.address_tv)
    protected val messageDateTv: TextView = root.findViewById(R.id.message_date)
    protected val retryBtn = root.findViewById<ImageView>(R.id.retry_button)

    @CallSuper
    open fun bind(model: ChatMessage, messageBackgroundType: BackgroundType) {
        setupMessageBackground(menuController, messageBackgroundType, messageContainer, true)

        model.location?.let { addressTv.text = it.address }
        // Status, date and retry button go through the same helper the own-message holders use,
        // tinted with the brand color read at bind time.
        ChatMessageStatusHelper.initStatus(model, messageDateTv, retryBtn, menuController.brandColor)
        setListeners(model)
    }

    @CallSuper
    protected open fun setListeners(chatMessage: ChatMessage) {
        // A tap posts an OpenMapEvent on the default EventBus. Nothing is posted when the location
        // or its coordinates are null.
        messageContainer.setOnClickListener { chatMessage.location?.coordinates?.let { EventBus.getDefault().post(OpenMapEvent(it)) } }
        // Retry only passes the bound message to the adapter's callback; nothing is resent from
        // the holder itself.
        retryBtn.setOnClickListener { onMessageItemClicked.onRetryClicked(chatMessage) }
    }
}
