package com.ralvevex.app13283.model.chat.search.chatconversation

import com.ralvevex.app13283.model.chat.chatmember.ChatMember
import com.ralvevex.app13283.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13283.model.chat.search.BaseChatSearchModel

/**
 * members are the participants; the current user may be listed among them.
 */
data class ChatConversationModel(
        val id: String,
        val members: List<ChatMember>? = null,
        var lastMessage: ChatMessage? = null,
        var unreadMessagesCount: Int = 0
) : BaseChatSearchModel() {
    override val viewType: Int
        get() = 0
}
