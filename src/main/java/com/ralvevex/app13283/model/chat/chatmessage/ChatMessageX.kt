/*
 * Builds a chat message made on this device by setting each field on an empty ChatMessage, and
 * reads the first server attachment of any message.
 */
package com.ralvevex.app13283.model.chat.chatmessage

import com.ralvevex.app13283.model.Location
import com.ralvevex.app13283.model.chat.MessageStatus
import com.ralvevex.app13283.model.chat.MessageType
import com.ralvevex.app13283.model.chat.chatmember.ChatMember
import com.ralvevex.app13283.model.file.attachmentmodel.AttachmentModel
import com.ralvevex.app13283.model.serverattachment.ServerAttachment

/**
 * Builds a message made on this device (a preview or a retry item); attachments is the local file
 * still uploading, if any.
 */
fun ChatMessage(createdOn: Long, isRead: Boolean, messageStatus: MessageStatus, owner: ChatMember,
                type: MessageType, conversationId: String?, randomId: String?, body: String?,
                location: Location?, members: List<Int>?, attachments: AttachmentModel?): ChatMessage =
        ChatMessage().apply {
            this.createdOn = createdOn
            this.isRead = isRead
            this.status = messageStatus
            this.owner = owner
            this.messageType = type
            this.conversationId = conversationId
            this.randomId = randomId
            this.body = body
            this.location = location
            this.members = members
            // The local file goes to attachmentModel, not to the attachments list read by
            // getFirstAttachment.
            this.attachmentModel = attachments
            // Every message built here is marked as the user's own, whatever owner is passed.
            this.isOwn = true
        }

/**
 * Gives null both when attachments is null and when the list is empty.
 */
fun ChatMessage.getFirstAttachment(): ServerAttachment? = attachments?.firstOrNull()
