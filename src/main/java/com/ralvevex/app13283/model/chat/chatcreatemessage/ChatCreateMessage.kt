package com.ralvevex.app13283.model.chat.chatcreatemessage

import com.ralvevex.app13283.model.Location
import com.ralvevex.app13283.model.serverattachment.ServerAttachment
import java.util.UUID

/**
 * A message to send. Without a conversationId the server starts a conversation with members
 * (client ids) or, when withAdmin is set, with the business.
 */
data class ChatCreateMessage(
        val conversationId: String? = null,
        val body: String = "",
        val members: List<Int>? = null,
        val withAdmin: Boolean = false,
        var attachments: List<ServerAttachment>? = null,
        var location: Location? = null,
        val randomId: String = UUID.randomUUID().toString()
)
