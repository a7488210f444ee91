/*
 * Builds the preview text for a conversation's last message: the message body when it has text,
 * otherwise a label made from its attachment types or, with no attachments, a location label.
 * getLastMessageChatHistory picks the path, getLastMessageString assembles the label, and
 * getAttachmentsMessage supplies a count of attachments per type code, passed through
 * sortHashMapByValue.
 */
package com.ralvevex.app13283.util

import android.content.Context
import com.ralvevex.app13283.R
import com.ralvevex.app13283.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.app13283.model.file.ServerAttachmentType
import com.ralvevex.app13283.model.serverattachment.ServerAttachment
import com.ralvevex.app13283.util.extension.sortHashMapByValue

fun getLastMessageChatHistory(model: ChatConversationModel, context: Context): String {
    val lastMessage = model.lastMessage?.body
    // A null body and an empty body both take the label path, because the elvis turns a null check
    // into true.
    return if (lastMessage?.isEmpty() ?: true) {
        getLastMessageString(model, context)
    } else {
        lastMessage!!
    }
}

private fun getLastMessageString(model: ChatConversationModel, context: Context): String {
    // Requires lastMessage and its attachments list to be non-null.
    val attachments = getAttachmentsMessage(model.lastMessage!!.attachments!!)
    val messageStringBuilder = StringBuilder()
    val location = model.lastMessage!!.location
    if (attachments.entries.size > 0) {
        // Only the keys are read, so each distinct type adds its label once whatever its count,
        // with no separator, in the map's iteration order. For example, two images and one file
        // give the image label and the file label once each. Type codes outside the four listed
        // add nothing.
        for ((key) in attachments) {
            when (key) {
                ServerAttachmentType.IMAGE.value -> messageStringBuilder.append(context.getString(R.string.ATTACHMENT_IMAGE))
                ServerAttachmentType.VIDEO.value -> messageStringBuilder.append(context.getString(R.string.ATTACHMENT_VIDEO))
                ServerAttachmentType.AUDIO.value -> messageStringBuilder.append(context.getString(R.string.ATTACHMENT_AUDIO))
                ServerAttachmentType.FILE.value -> messageStringBuilder.append(context.getString(R.string.ATTACHMENT_FILE))
            }
        }
    } else location?.let {
        messageStringBuilder.append(context.getString(R.string.LOCATION))
    }
    return messageStringBuilder.toString()
}

private fun getAttachmentsMessage(attachments: List<ServerAttachment>): HashMap<Int, Int> {
    val attachmentsMap = HashMap<Int, Int>()
    var currentValue: Int?

    for (attachment in attachments) {
        // Counts attachments per type code, so a list of IMAGE, IMAGE, FILE gives two entries:
        // IMAGE.value to 2 and FILE.value to 1.
        val type = attachment.type.value

        if (attachmentsMap.containsKey(type)) {
            currentValue = attachmentsMap[type]
            attachmentsMap[type] = currentValue!! + 1
        } else {
            attachmentsMap[type] = 1
        }
    }

    return sortHashMapByValue(attachmentsMap)
}
