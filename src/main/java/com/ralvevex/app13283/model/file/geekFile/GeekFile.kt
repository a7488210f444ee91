package com.ralvevex.app13283.model.file.geekFile

import android.os.Parcelable
import com.ralvevex.app13283.model.file.MediaSize
import com.ralvevex.app13283.model.file.ServerAttachmentType
import kotlinx.android.parcel.Parcelize

/**
 * A media file shown in galleries: imageName is the picture (for videos their thumbnail),
 * videoName the video file and url the link of a hosted (YouTube, Youku) video.
 */
@Parcelize
data class GeekFile(
        val type: ServerAttachmentType,
        val imageName: String?,
        val videoName: String?,
        val url: String?,
        val mediaSize: MediaSize?) : Parcelable

/**
 * Hosted videos count as videos too.
 */
fun GeekFile.isVideoFile(): Boolean =
        type == ServerAttachmentType.VIDEO || type == ServerAttachmentType.YOUTUBE || type == ServerAttachmentType.YOUKU

fun GeekFile.typeOfAttachment(): ServerAttachmentType = type
