/*
 * Builds outgoing chat messages and moves a message between its send form and its stored form. The
 * three builders each fill only the fields for one case: an existing conversation, a new
 * conversation with client ids, or a new one with the business. createMessageToRetry turns a
 * failed send into a local NOT_SENT item. fromChatMessage turns that item back into a send request
 * with the same randomId, so the retry can replace the item.
 */
package com.ralvevex.app13283.model.chat.chatcreatemessage

import com.ralvevex.app13283.model.chat.MemberType
import com.ralvevex.app13283.model.chat.MessageStatus
import com.ralvevex.app13283.model.chat.MessageType
import com.ralvevex.app13283.model.chat.chatmember.ChatMember
import com.ralvevex.app13283.model.chat.chatmessage.ChatMessage

fun conversationMessage(conversationId: String?, body: String) =
        ChatCreateMessage(conversationId = conversationId, body = body)

/**
 * Null ids are dropped, so [3, null] sends members [3].
 */
fun initialWithClients(memberIds: List<Int?>, body: String) =
        ChatCreateMessage(body = body, members = memberIds.filterNotNull())

fun initialWithAdmin(body: String) = ChatCreateMessage(body = body, withAdmin = true)

/**
 * The failed message as a local NOT_SENT item owned by ownerId, keeping its randomId so the retry
 * replaces it.
 */
fun createMessageToRetry(message: ChatCreateMessage, ownerId: Int, messageType: MessageType): ChatMessage =
        ChatMessage().apply {
            // The item is stamped with the device clock rather than a server time.
            createdOn = System.currentTimeMillis()
            isRead = true
            isOwn = true
            status = MessageStatus.NOT_SENT
            owner = ChatMember(ownerId, MemberType.CLIENT)
            this.messageType = messageType
            conversationId = message.conversationId
            randomId = message.randomId
            body = message.body
            members = message.members
            attachments = message.attachments
            location = message.location
        }

/**
 * Resends a stored message under the same randomId.
 */
fun fromChatMessage(message: ChatMessage) = ChatCreateMessage(
        conversationId = message.conversationId,
        body = message.body ?: "",
        members = message.members,
        attachments = message.attachments,
        location = message.location,
        randomId = message.randomId ?: java.util.UUID.randomUUID().toString(),
        withAdmin = message.conversationId == null && message.members.isNullOrEmpty()
)
