package com.ralvevex.app13283.model.adapter

import com.ralvevex.app13283.model.file.ServerAttachmentType
import com.ralvevex.app13283.model.file.geekFile.GeekFile
import com.ralvevex.app13283.model.serverattachment.ServerAttachment

/**
 * The reverse of [ToGeekFileConverter]: gallery files back to server attachments, one for one and
 * in order. A video keeps its file and its thumbnail; a hosted video its link and thumbnail.
 */
class ToServerAttachmentConverter {

    fun convert(files: List<GeekFile>): List<ServerAttachment> = files.map { convert(it) }

    private fun convert(file: GeekFile): ServerAttachment = ServerAttachment().apply {
        type = file.type
        mediaSize = file.mediaSize
        url = file.url
        when (file.type) {
            ServerAttachmentType.VIDEO -> {
                fileName = file.videoName
                thumbnail = file.imageName
            }
            ServerAttachmentType.YOUTUBE, ServerAttachmentType.YOUKU -> thumbnail = file.imageName
            else -> fileName = file.imageName
        }
    }
}
