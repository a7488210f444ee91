/*
 * Binds a chat conversation to a history row and keeps the bound model so that later pushed
 * messages can update it. bind fills in the name, avatar, last message, time and unread badge, and
 * sets the tap. receiveNewMessage changes the stored model in place and then calls bind again.
 * Subclasses change only what a tap does, by overriding onConversationClicked.
 */
package com.ralvevex.app13283.recycler.holder.chat

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.model.chat.chatconversationdata.otherMember
import com.ralvevex.app13283.model.chat.chatconversationdata.title
import com.ralvevex.app13283.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13283.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.app13283.util.extension.android.setVisible
import com.ralvevex.app13283.util.getDefaultTime
import com.ralvevex.app13283.util.getLastMessageChatHistory
import com.ralvevex.app13283.view.NotificationBadgeView

/**
 * A conversation of the chat history: the other member (the business shows as support), the last
 * message with its time and the count of unread messages. A tap opens the conversation.
 */
open class ChatHistoryViewHolder(root: View,
                                 protected val menuController: MenuController) : RecyclerView.ViewHolder(root) {

    private val userLogo: ImageView = root.findViewById(R.id.user_logo)
    private val userName: TextView = root.findViewById(R.id.user_name)
    private val lastMessageTv: TextView = root.findViewById(R.id.message)
    private val messageDate: TextView = root.findViewById(R.id.message_date)
    private val unreadBadge: NotificationBadgeView = root.findViewById(R.id.notification_badge_view)
    /**
     * Set by bind. It stays null until the first bind, and until then receiveNewMessage ignores
     * messages.
     */
    private var conversation: ChatConversationModel? = null

    fun bind(model: ChatConversationModel) {
        conversation = model
        userName.text = model.title(menuController.loggedUserId, itemView.context.getString(R.string.SUPPORT))
        menuController.imageDownloader.downloadArtyGeekImage(userLogo, model.otherMember(menuController.loggedUserId)?.imageName, R.drawable.placeholder_user_image)

        val lastMessage = model.lastMessage
        // Both texts are set to empty when there is no last message, so a recycled row does not
        // keep the previous conversation's text.
        lastMessageTv.text = if (lastMessage != null) getLastMessageChatHistory(model, itemView.context) else ""
        messageDate.text = lastMessage?.let { getDefaultTime(it.createdOn) }.orEmpty()

        val unread = model.unreadMessagesCount
        // The badge is hidden at zero, but the count and brand colour are still set, so the badge
        // is already up to date when a later bind shows it.
        unreadBadge.setVisible(unread > 0)
        unreadBadge.setNotificationCount(unread)
        unreadBadge.setBadgeColor(menuController.brandColor)
        // The listener captures this model, and every bind replaces it, so a recycled row opens
        // the conversation it currently shows.
        itemView.setOnClickListener { onConversationClicked(model) }
    }

    /**
     * A message pushed to this conversation becomes its last one; one of another member also
     * counts as unread.
     */
    fun receiveNewMessage(message: ChatMessage) {
        val model = conversation ?: return
        // Changes the stored model object itself, so anything else holding the same object sees
        // the new last message.
        model.lastMessage = message
        // The user's own messages leave the count as it is. For example, 2 unread plus one message
        // from another member shows 3.
        if (!message.isOwn) model.unreadMessagesCount++
        bind(model)
    }

    /**
     * By default, a tap opens the existing chat room through the navigation controller. The search
     * conversation holder overrides this.
     */
    protected open fun onConversationClicked(model: ChatConversationModel) {
        menuController.navigationController.goExistedChatRoom(model)
    }
}
