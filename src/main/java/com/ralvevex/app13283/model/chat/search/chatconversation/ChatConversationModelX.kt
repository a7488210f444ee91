package com.ralvevex.app13283.model.chat.search.chatconversation

import com.ralvevex.app13283.model.chat.chatmessage.ChatMessage

/**
 * The conversation a received message belongs to, with its sender as the other member.
 */
fun ChatMessage.fromMessage() = ChatConversationModel(
        id = conversationId,
        members = listOfNotNull(owner),
        lastMessage = this
)
