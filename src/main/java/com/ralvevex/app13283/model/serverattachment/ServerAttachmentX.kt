package com.ralvevex.app13283.model.serverattachment

import com.ralvevex.app13283.model.file.ServerAttachmentType

fun ServerAttachment(fileName: String?, type: ServerAttachmentType): ServerAttachment = ServerAttachment().apply {
    this.fileName = fileName
    this.type = type
}

/**
 * Hosted videos count too: all of them are shown through their thumbnail.
 */
fun ServerAttachment.isVideo(): Boolean =
        type == ServerAttachmentType.VIDEO || type == ServerAttachmentType.YOUTUBE || type == ServerAttachmentType.YOUKU
