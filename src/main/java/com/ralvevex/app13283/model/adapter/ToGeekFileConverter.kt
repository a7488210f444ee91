package com.ralvevex.app13283.model.adapter

import com.ralvevex.app13283.model.file.ServerAttachmentType
import com.ralvevex.app13283.model.file.geekFile.GeekFile
import com.ralvevex.app13283.model.serverattachment.ServerAttachment

/**
 * Turns server attachments into gallery files, one for one and in order, so an attachment's
 * index is its index in the gallery. A video shows its thumbnail; a hosted video's link is its
 * url, else its file name.
 */
class ToGeekFileConverter {

    fun convert(attachments: List<ServerAttachment>): ArrayList<GeekFile> =
            attachments.mapTo(ArrayList(attachments.size)) { convert(it) }

    private fun convert(attachment: ServerAttachment): GeekFile = when (attachment.type) {
        ServerAttachmentType.IMAGE ->
            GeekFile(attachment.type, attachment.fileName, null, attachment.url, attachment.mediaSize)
        ServerAttachmentType.VIDEO ->
            GeekFile(attachment.type, attachment.thumbnail, attachment.fileName, attachment.url, attachment.mediaSize)
        ServerAttachmentType.YOUTUBE, ServerAttachmentType.YOUKU ->
            GeekFile(attachment.type, attachment.thumbnail, null, attachment.url ?: attachment.fileName, attachment.mediaSize)
        else -> GeekFile(attachment.type, null, null, attachment.url, attachment.mediaSize)
    }
}
